/*
 * Shows live wallpaper cards in a RecyclerView and, while the fragment's isLiveNativeAdLoaded flag
 * is set, inserts rows for the fragment's single native ad view. adPositions holds item indices,
 * and each ad placed before a row pushes that row one adapter position further, so isAdPosition,
 * getItemCount and onBindViewHolder all apply the same mapping. The lookup loops stop at the first
 * position not below the item count or past the requested index, so entries after that point are
 * not read. Ad rows get view type 1 and, through WallpaperSpanSizeLookup, 2 grid spans.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.Iterator;
import java.util.List;

public final class LiveWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LiveWallpaperFragment fragment;
    public final List items;
    public final List adPositions;

    public LiveWallpaperAdapter(LiveWallpaperFragment liveWallpaperFragment, List list, List list2) {
        this.fragment = liveWallpaperFragment;
        this.items = list;
        this.adPositions = list2;
    }

    /**
     * Walks the ad positions, counting the ads already placed: with 10 items and positions [2, 5],
     * ads sit at adapter positions 2 and 6 (5 plus one earlier ad). For i = 6, slot 2 is passed
     * and counted, then 5 + 1 = 6 matches; for i = 4, the second slot 6 lies beyond i, so the loop
     * stops and returns false.
     */
    public final boolean isAdPosition(int i) {
        if (!this.fragment.isLiveNativeAdLoaded) {
            return false;
        }
        int i2 = 0;
        for (Integer num : (List<Integer>) this.adPositions) {
            int position = num.intValue();
            // A slot at or beyond the item count is not shown, in line with getItemCount.
            if (position >= this.items.size()) {
                break;
            }
            int i3 = position + i2;
            if (i == i3) {
                return true;
            }
            if (i <= i3) {
                break;
            }
            i2++;
        }
        return false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        LiveWallpaperFragment liveWallpaperFragment = this.fragment;
        if (!liveWallpaperFragment.isLiveNativeAdLoaded) {
            return this.items.size();
        }
        // Only ad slots that fall inside the item list are shown.
        int adCount = 0;
        for (Integer num : (List<Integer>) this.adPositions) {
            if (num.intValue() < this.items.size()) {
                adCount++;
            }
        }
        // With 10 items and positions [2, 5, 12], this returns 10 + 2 = 12.
        return this.items.size() + adCount;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        // Type 1 makes onCreateViewHolder inflate the ad layout; 0 is a wallpaper card.
        return isAdPosition(i) ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        LiveWallpaperViewHolder liveWallpaperViewHolder = (LiveWallpaperViewHolder) baseViewHolder;
        if (!isAdPosition(i)) {
            LiveWallpaperFragment liveWallpaperFragment = this.fragment;
            boolean z = liveWallpaperFragment.isLiveNativeAdLoaded;
            List list = this.items;
            if (z) {
                // Turns the adapter position into an item index by subtracting the ads placed
                // before it. With positions [2, 5], position 3 passes slot 2 only and maps to item
                // 2; position 7 passes both slots (2 and 6) and maps to item 5.
                Iterator it = this.adPositions.iterator();
                int i2 = 0;
                while (it.hasNext()) {
                    int position = ((Integer) it.next()).intValue();
                    if (position >= list.size() || i <= position + i2) {
                        break;
                    } else {
                        i2++;
                    }
                }
                i -= i2;
            }
            WallpaperItem wallpaperItem = (WallpaperItem) list.get(i);
            String str = wallpaperItem.thumbnailPath;
            RequestManager requestManager = Glide.with(liveWallpaperFragment.context);
            StringBuilder sb = new StringBuilder();
            // The thumbnail path is appended to websiteUrl to form the image address, and the
            // placeholder shows until Glide finishes loading.
            sb.append(LauncherSettingsUtils.websiteUrl);
            sb.append(str);
            ((RequestBuilder) requestManager.load(sb.toString()).placeholder(R.drawable.image_placeholder)).into(liveWallpaperViewHolder.image);
            liveWallpaperViewHolder.image.setCornerRadius(20.0f);
            String str2 = wallpaperItem.wallPath;
            boolean unlocked = liveWallpaperFragment.isWallUnlocked(str2);
            // The lock icon is shown only for wallpapers the fragment does not report as unlocked.
            liveWallpaperViewHolder.lockIcon.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            View view = liveWallpaperViewHolder.badge;
            // findViewById returns null when the layout has no badge view; when one is present, it
            // is always hidden.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            liveWallpaperViewHolder.countLabel.setText(String.valueOf(wallpaperItem.downloads));
            // Mode 3 of DialogButtonHandler receives this adapter, the item and its wallPath.
            liveWallpaperViewHolder.image.setOnClickListener(new zennotec.launcher.orbitui.ui.DialogButtonHandler(this, wallpaperItem, str2, 3));
            return;
        }
        LiveWallpaperFragment liveWallpaperFragment2 = this.fragment;
        // An ad row with no loaded ad view or no container stays empty.
        if (liveWallpaperFragment2.liveWallpaperNativeAdView == null || liveWallpaperViewHolder.container == null) {
            return;
        }
        // A View can have only one parent, so the shared ad view is detached first; when several
        // ad rows are bound, it ends up in the last one bound.
        ViewGroup viewGroup = (ViewGroup) liveWallpaperFragment2.liveWallpaperNativeAdView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(liveWallpaperFragment2.liveWallpaperNativeAdView);
        }
        ViewGroup viewGroup2 = liveWallpaperViewHolder.container;
        viewGroup2.removeAllViews();
        viewGroup2.addView(liveWallpaperFragment2.liveWallpaperNativeAdView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        return i == 1 ? new LiveWallpaperViewHolder(layoutInflater.inflate(R.layout.live_wallpaper_ad_item, viewGroup, false), true) : new LiveWallpaperViewHolder(layoutInflater.inflate(R.layout.item_wallpaper_card_progress, viewGroup, false), false);
    }
}
