package zennotec.launcher.orbitui.ui.fragments;

import collection.LookupMap;
import loader.ManagerRetriever;
import recycler.BaseViewHolder;
import recycler.RecyclerAdapter;
import util.Checks;
import util.ThreadChecks;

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

/**
 * Lists wallpapers with native ad rows mixed in. nativeAdPositions holds item indexes in ascending
 * order, and an ad at p shows just before the item at index p. Ads count only while
 * isWallpaperNativeAdLoaded is set, and only for positions below the item count.
 */
public final class WallpaperAdapter extends RecyclerAdapter {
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

    /**
     * E.g. 10 items with ad positions [2, 5, 12] gives 12 rows; 12 is not below 10, so it is
     * dropped.
     */
    @Override
    public final int getItemCount() {
        StaticWallpaperFragment fragment = this.fragment;
        if (fragment.isWallpaperNativeAdLoaded) {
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
        // Type 1 is an ad row and 0 a wallpaper row. onCreateViewHolder must use the same values.
        return this.isNativeAdPosition(position) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        WallpaperViewHolder vHolder = (WallpaperViewHolder) holder;
        if (this.isNativeAdPosition(position)) {
            if (this.fragment.wallpaperNativeAdView != null) {
                // All ad rows share one ad view, which can have only one parent. It is detached
                // from its previous row, so it shows in the row bound last.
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
            // Picks a request manager for the closest host of the row. Off the main thread, or
            // without an activity, the application-level manager is used.
            ManagerRetriever retriever = com.bumptech.glide.b_2.c(view.getContext());
            // Resolve the request manager of the closest fragment or activity hosting the view
            com.bumptech.glide.l_2 manager;
            if (ThreadChecks.isOnBackgroundThread()) {
                manager = retriever.getApplicationManager(view.getContext().getApplicationContext());
            } else {
                Checks.checkNotNull("Unable to obtain a request manager for a view without a Context", view.getContext());
                Activity a = ManagerRetriever.findActivity(view.getContext());
                if (a != null) {
                    if (a instanceof FragmentActivity) {
                        FragmentActivity activity = (FragmentActivity) a;
                        LookupMap supportFragments = retriever.supportFragmentsByView;
                        // The lookup map is emptied before and after use, so no entries from other
                        // calls take part and no views stay referenced.
                        supportFragments.clear();
                        ManagerRetriever.collectSupportFragments(activity.getSupportFragmentManager().c.f(), supportFragments);
                        View content = activity.findViewById(android.R.id.content);
                        Fragment found = null;
                        // The view variable serves as the walk cursor. The walk stops at the
                        // content view, at a match, or where the parent is no View.
                        for (; !view.equals(content); view = (View) view.getParent()) {
                            found = (Fragment) supportFragments.getOrDefault(view, null);
                            if (found != null || !(view.getParent() instanceof View)) {
                                break;
                            }
                        }
                        supportFragments.clear();
                        manager = found != null ? retriever.forSupportFragment(found) : retriever.forFragmentActivity(activity);
                    } else {
                        LookupMap fragments = retriever.fragmentsByView;
                        fragments.clear();
                        ManagerRetriever.collectFragments(a.getFragmentManager(), fragments);
                        View content = a.findViewById(android.R.id.content);
                        android.app.Fragment found = null;
                        for (; !view.equals(content); view = (View) view.getParent()) {
                            found = (android.app.Fragment) fragments.getOrDefault(view, null);
                            if (found != null || !(view.getParent() instanceof View)) {
                                break;
                            }
                        }
                        fragments.clear();
                        if (found == null) {
                            manager = retriever.forActivity(a);
                        } else {
                            if (found.getActivity() == null) {
                                throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                            }
                            if (!ThreadChecks.isOnBackgroundThread()) {
                                if (found.getActivity() != null) {
                                    found.getActivity();
                                }
                                FragmentManager childFragmentManager = found.getChildFragmentManager();
                                manager = retriever.forFragment(found.getActivity(), childFragmentManager, found, found.isVisible());
                            } else {
                                manager = retriever.getApplicationManager(found.getActivity().getApplicationContext());
                            }
                        }
                    }
                } else {
                    manager = retriever.getApplicationManager(view.getContext().getApplicationContext());
                }
            }
            com.bumptech.glide.k_2 request = (com.bumptech.glide.k_2) manager.n(LauncherSettingsUtils.websiteUrl + item.thumbnailPath)
                    .i(R.drawable.loading_spinner);
            RoundedImageView photo = vHolder.photo;
            request.w(photo);

            // The badge shows only for non-free items when the user is not premium.
            int visibility = item.type.equalsIgnoreCase("free") || LauncherSettingsUtils.isPremium(this.fragment.context) ? View.GONE : View.VISIBLE;
            vHolder.badge.setVisibility(visibility);
            String title = String.valueOf(item.label);
            vHolder.title.setText(title);
            // The holder is passed instead of the position, so a click reads the row's current
            // position.
            photo.setOnClickListener(new ClickDispatcher(this, 0, vHolder));
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (BaseViewHolder) (viewType == 1 ? new WallpaperViewHolder(this.inflater.inflate(R.layout.parallax_header_native_ad, parent, false), true) : new WallpaperViewHolder(this.inflater.inflate(R.layout.wallpaper_item, parent, false), false));
    }

    /**
     * Subtracts the ad rows before a position. With ads [2, 5], position 3 gives index 2 and
     * position 7 gives index 5. An ad position gives the index of the item after it.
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
     * With ads [2, 5] and at least 6 items, ad rows are at 2 and 6: each ad moves the later ones
     * down by one.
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
