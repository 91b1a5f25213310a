/*
 * Shows parallax wallpaper cards and, while the fragment's isNativeAdLoaded flag is set, inserts
 * native ad rows at the positions in adPositions, shifting later cards by one per ad placed before
 * them. Unlike the live list, its loops read every entry of adPositions without stopping early.
 * Card rows are bound here, while ad rows get their content only in onCreateViewHolder, from the
 * fragment's loaded ad view or a freshly inflated ad layout.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.NativeAdItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Iterator;
import java.util.List;

public final class ParallaxWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // View type of the native ad rows.
    public static final int VIEW_TYPE_AD = 1;
    public final ParallaxWallpaperFragment fragment;
    public final List items;
    public final List adPositions;

    public ParallaxWallpaperAdapter(ParallaxWallpaperFragment parallaxWallpaperFragment, List list, List list2) {
        this.fragment = parallaxWallpaperFragment;
        this.items = list;
        this.adPositions = list2;
    }

    /**
     * adsBefore counts slots whose shifted position lies before i: with positions [2, 5], i = 6
     * passes slot 2 (count 1) and then matches 5 + 1 = 6, so it is an ad row.
     */
    public final boolean isAdPosition(int i) {
        if (!this.fragment.isNativeAdLoaded) {
            return false;
        }
        int adsBefore = 0;
        for (Integer integer : (List<Integer>) this.adPositions) {
            int i2 = integer + adsBefore;
            if (i == i2) {
                return true;
            }
            if (i > i2) {
                adsBefore++;
            }
        }
        return false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // size grows as each ad is counted, so later positions are compared with a total that
        // already includes earlier ads: with 5 items and positions [3, 5], slot 3 raises size to
        // 6, then slot 5 counts too, giving 7.
        int size = this.items.size();
        if (this.fragment.isNativeAdLoaded) {
            Iterator it = this.adPositions.iterator();
            while (it.hasNext()) {
                if (((Integer) it.next()).intValue() < size) {
                    size++;
                }
            }
        }
        return size;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        // Returns 1, the value of VIEW_TYPE_AD, for ad rows and 0 for cards.
        return isAdPosition(i) ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        // Ad holders fail this check and get no binding.
        if (baseViewHolder instanceof ParallaxItemViewHolder) {
            ParallaxWallpaperFragment parallaxWallpaperFragment = this.fragment;
            NativeAdItem nativeAdItem;
            if (!parallaxWallpaperFragment.isNativeAdLoaded) {
                nativeAdItem = (NativeAdItem) this.items.get(i);
            } else {
                // Subtracts the ad slots placed before i: with positions [2, 5], position 7 passes
                // slots 2 and 6, so it shows item 5.
                Iterator it = this.adPositions.iterator();
                int i2 = 0;
                while (it.hasNext()) {
                    int position = ((Integer) it.next()).intValue();
                    if (i > position + i2) {
                        i2++;
                    }
                }
                nativeAdItem = (NativeAdItem) this.items.get(i - i2);
            }
            ParallaxItemViewHolder parallaxItemViewHolder = (ParallaxItemViewHolder) baseViewHolder;
            String str = nativeAdItem.thumbPath;
            RoundedImageView roundedImageView = parallaxItemViewHolder.image;
            // A null or empty thumbnail path falls back to the original image path.
            if (str == null || str.isEmpty()) {
                str = nativeAdItem.originalPath;
            }
            ((RequestBuilder) Glide.with(parallaxWallpaperFragment.context).load(str).placeholder(R.drawable.image_placeholder)).into(roundedImageView);
            // The type label is fixed text, and the badge is always hidden.
            parallaxItemViewHolder.typeLabel.setText("3D");
            boolean unlocked = parallaxWallpaperFragment.isUnlocked(nativeAdItem);
            parallaxItemViewHolder.lockIcon.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            parallaxItemViewHolder.badge.setVisibility(View.GONE);
            parallaxItemViewHolder.countLabel.setText(String.valueOf(nativeAdItem.downloads));
            // ClickDispatcher mode 4 receives this adapter and the item.
            parallaxItemViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, 4, nativeAdItem));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View adView;
        ParallaxWallpaperFragment parallaxWallpaperFragment = this.fragment;
        if (i == 1) {
            View view = parallaxWallpaperFragment.loadedAdView;
            // A View can have only one parent, so the loaded ad view fills a single row; when no
            // ad view is stored, or it is already attached, a fresh native_ad_view layout is
            // inflated instead.
            if (view == null || view.getParent() != null) {
                adView = LayoutInflater.from(parallaxWallpaperFragment.context).inflate(R.layout.native_ad_view, viewGroup, false);
            } else {
                adView = parallaxWallpaperFragment.loadedAdView;
            }
            return new NativeAdViewHolder(adView);
        }
        View itemLayout = LayoutInflater.from(parallaxWallpaperFragment.context).inflate(R.layout.item_parallax_wallpaper, viewGroup, false);
        ParallaxItemViewHolder parallaxItemViewHolder = new ParallaxItemViewHolder(itemLayout);
        parallaxItemViewHolder.image = (RoundedImageView) itemLayout.findViewById(R.id.parallax_card_image);
        parallaxItemViewHolder.typeLabel = (TextView) itemLayout.findViewById(R.id.typeLabel);
        parallaxItemViewHolder.badge = (TextView) itemLayout.findViewById(R.id.badge);
        parallaxItemViewHolder.lockIcon = (ImageView) itemLayout.findViewById(R.id.lockIcon);
        parallaxItemViewHolder.countLabel = (TextView) itemLayout.findViewById(R.id.likeCount);
        return parallaxItemViewHolder;
    }
}
