/*
 * Feeds the static wallpaper grid and, once fragment.isWallpaperNativeAdLoaded is set, interleaves
 * one shared native ad view among the wallpaper items. nativeAdPositions holds the item indexes
 * before which an ad row goes. getItemCount, isNativeAdPosition and getItemIndex ignore positions
 * at or beyond items.size() and translate between adapter positions and item indexes, so each row
 * binds either the ad or the right WallpaperItem. The loops expect the positions in ascending
 * order.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor sets this from the caller's list.
     */
    public List nativeAdPositions;
    public final StaticWallpaperFragment fragment;
    public final List items;
    public final LayoutInflater inflater;

    public WallpaperAdapter(StaticWallpaperFragment fragment, List items, List positions) {
        this.nativeAdPositions = new ArrayList<>();
        this.fragment = fragment;
        this.items = items;
        this.inflater = LayoutInflater.from(fragment.context);
        this.nativeAdPositions = positions;
    }

    @Override
    public final int getItemCount() {
        StaticWallpaperFragment fragment = this.fragment;
        if (fragment.isWallpaperNativeAdLoaded) {
            // With 10 items and positions [2, 5, 20], only 2 and 5 count, which gives 12 rows.
            int size = this.items.size();
            int adCount = 0;
            if (fragment.isWallpaperNativeAdLoaded) {
                int itemSize = this.items.size();
                for (int position : (List<Integer>) this.nativeAdPositions) {
                    if (position < itemSize) {
                        adCount++;
                    }
                }
            }
            return size + adCount;
        }
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // In onCreateViewHolder, view type 1 inflates the ad layout and 0 the wallpaper item
        // layout.
        return this.isNativeAdPosition(position) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WallpaperViewHolder vHolder = (WallpaperViewHolder) holder;
        if (this.isNativeAdPosition(position)) {
            if (this.fragment.wallpaperNativeAdView != null) {
                // A View can have only one parent, so the single ad view is detached from the row
                // that held it before being added here; adding it while still attached throws
                // IllegalStateException.
                ViewGroup parent = (ViewGroup) this.fragment.wallpaperNativeAdView.getParent();
                if (parent != null) {
                    parent.removeView(this.fragment.wallpaperNativeAdView);
                }
                vHolder.container.removeAllViews();
                vHolder.container.addView(this.fragment.wallpaperNativeAdView);
            }
        } else {
            int index = this.getItemIndex(position);
            WallpaperItem item = (WallpaperItem) this.items.get(index);
            View view = holder.itemView;
            // The request manager of the closest fragment or activity hosting the row.
            RequestManager manager = Glide.with(view);
            RequestBuilder request = (RequestBuilder) manager.load(LauncherSettingsUtils.websiteUrl + item.thumbnailPath)
                    .placeholder(R.drawable.loading_spinner);
            RoundedImageView photo = vHolder.photo;
            request.into(photo);

            // The badge shows only for non-free items, and only to users who are not premium,
            // matching the gate in ClickDispatcher.
            int visibility = item.type.equalsIgnoreCase("free") || LauncherSettingsUtils.isPremium(this.fragment.context) ? View.GONE : View.VISIBLE;
            vHolder.badge.setVisibility(visibility);
            // The row title shows the item's download count.
            String title = String.valueOf(item.downloads);
            vHolder.title.setText(title);
            // The holder, not the position, is passed, so the click handler reads the position at
            // click time.
            photo.setOnClickListener(new ClickDispatcher(this, 0, vHolder));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new WallpaperViewHolder(this.inflater.inflate(R.layout.parallax_header_native_ad, parent, false), true) : new WallpaperViewHolder(this.inflater.inflate(R.layout.wallpaper_item, parent, false), false);
    }

    /**
     * Maps an adapter position to an index into items by subtracting the ad rows placed before it.
     * With positions [2, 5] and 10 items, position 7 passes both ads (7 > 2 and 7 > 5 + 1), so
     * offset is 2 and the index is 5; position 1 stops at the first ad and stays 1. Callers use it
     * only for non-ad rows.
     */
    public final int getItemIndex(int position) {
        if (!this.fragment.isWallpaperNativeAdLoaded) {
            return position;
        }
        int offset = 0;
        int itemCount = this.items.size();

        int ad;
        for(Iterator<Integer> iterator = this.nativeAdPositions.iterator(); iterator.hasNext(); ++offset) {
            ad = iterator.next();
            if (ad >= itemCount || position <= ad + offset) {
                break;
            }
        }

        return position - offset;
    }

    /**
     * Each ad sits at its item index plus the number of ads before it. With positions [2, 5], the
     * ad rows are 2 and 6, and position 3 stops at the second ad because 3 <= 6, returning false.
     */
    public final boolean isNativeAdPosition(int position) {
        if (!this.fragment.isWallpaperNativeAdLoaded) {
            return false;
        }
        int shift = 0;
        int itemCount = this.items.size();

        List<Integer> positions = this.nativeAdPositions;
        for (int adPosition : positions) {
            if (adPosition >= itemCount) {
                break;
            }

            int actualPosition = adPosition + shift;
            if (position == actualPosition) {
                return true;
            }

            if (position <= actualPosition) {
                break;
            }

            ++shift;
        }

        return false;
    }
}
