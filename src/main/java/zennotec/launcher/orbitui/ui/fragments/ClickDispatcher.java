/*
 * Dispatches a click to one of several handlers chosen by kind, with target and payload cast to
 * the types that kind expects. Kind 0 handles a tap on a static wallpaper row: it checks premium
 * access, ignores repeat taps, and schedules the download through DownloadStarter.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.NativeAdItem;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import java.util.Random;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object payload;
    public final Object target;
    public final int kind;

    public ClickDispatcher(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                WallpaperAdapter adapter = (WallpaperAdapter) this.target;
                StaticWallpaperFragment fragment = adapter.fragment;
                fragment.animateButtonPress(v);
                // The holder is read at click time, so its adapter position is current, and
                // getItemIndex removes the native ad rows before that position to reach the index
                // into items.
                int index = adapter.getItemIndex(((WallpaperViewHolder) payload).getAdapterPosition());
                WallpaperItem item = (WallpaperItem) adapter.items.get(index);
                if (!LauncherSettingsUtils.isPremium(fragment.context) && !item.type.equalsIgnoreCase("free")) {
                    LauncherSettingsUtils.showPrimeDialog(fragment.context);
                } else if (fragment.singleTap) {
                    fragment.singleTap = false;
                    // Six characters are drawn at random from this array, and the result is
                    // lowercased and stored in RANDOM_NAME.
                    char[] chars = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
                    StringBuilder sb = new StringBuilder();
                    Random random = new Random();

                    for(int i = 0; i < 6; ++i) {
                        char c = chars[random.nextInt(chars.length)];
                        sb.append(c);
                    }

                    // Once the name is stored, DownloadStarter is posted to run 300 ms later on
                    // the looper of the thread handling the click.
                    String output = sb.toString();
                    fragment.RANDOM_NAME = output.toLowerCase();
                    (new Handler()).postDelayed(new DownloadStarter(adapter, item), 300L);
                }
                return;
            case 1:
                LiveWallpaperFragment.dismissIntroDialog((SharedPreferences) this.target, (Dialog) this.payload, v);
                return;
            case 2:
                LiveWallpaperFragment.onCategoryClicked((LiveWallpaperFragment) this.target, (String) this.payload, v);
                return;
            case 3:
                ParallaxWallpaperFragment.onCategoryClicked((ParallaxWallpaperFragment) this.target, (String) this.payload, v);
                return;
            // Kind 4 and any other unlisted kind open the tapped parallax wallpaper, with its
            // NativeAdItem as the payload.
            default:
                ((ParallaxWallpaperAdapter) this.target).fragment.onWallpaperClicked((NativeAdItem) this.payload);
                return;
        }
    }
}
