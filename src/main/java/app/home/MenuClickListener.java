/*
 * Handles taps on the all-apps screen's menu controls, with actionId chosen at construction. Ids 0
 * to 3 start the settings, premium themes and wallpaper screens; the wallpaper screen opens on tab
 * 0 or 1 through the start_tab extra. Ids 4, 5 and any unlisted id open the app list settings
 * dialog. Id 6 jumps the pager to page 1, and id 7 builds a three-item popup menu placed from the
 * search button's window and stores it in ActionTileFactory.popupWindow.
 */
package app.home;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.ClearHighlightTask;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import zennotec.launcher.orbitui.ui.customs.PopupItemClickListener;
import androidx.core.content.res.ResourcesCompat;

public final class MenuClickListener implements View.OnClickListener {
    public final int actionId;
    public final AllAppsFragment host;

    public MenuClickListener(AllAppsFragment host, int i) {
        this.actionId = i;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AllAppsFragment host = this.host;
        switch (actionId) {
            case 0:
                host.startActivity(new Intent(host.hostContext, SettingsPage.class));
                return;
            case 1:
                host.startActivity(new Intent(host.hostContext, PremiumThemesActivity.class));
                return;
            case 2:
                Intent intent = new Intent(host.hostContext, WallpaperContainerActivity.class);
                intent.putExtra("start_tab", 0);
                host.startActivity(intent);
                return;
            case 3:
                Intent intent2 = new Intent(host.hostContext, WallpaperContainerActivity.class);
                intent2.putExtra("start_tab", 1);
                host.startActivity(intent2);
                return;
            case 4:
                AllAppsFragment.showAppListSettingsDialog(host);
                return;
            case 5:
                AllAppsFragment.showAppListSettingsDialog(host);
                return;
            case 6:
                // Nothing happens when MainActivity.viewPager is null. Page 1 is selected without
                // smooth scrolling, and the highlight task is posted 200 ms later on the current
                // thread's looper.
                ViewPager viewPager = MainActivity.viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(1, false);
                    LauncherSettingsUtils.rotateViews(0.0f);
                    new Handler().postDelayed(new ClearHighlightTask(this, 26), 200L);
                    return;
                }
                return;
            case 7:
                // The popup needs the activity for its views, resources and window, so a detached
                // fragment does nothing.
                if (host.getActivity() == null) return;

                FragmentActivity activity = host.getActivity();
                ImageView searchIcon   = AllAppsFragment.searchButton;
                // Start offsets come from AllAppsFragment's stored size and are computed in int
                // before widening to float. Example: width 1080 gives xOff 864, and height 2000
                // gives yOff 140.
                float xOff = AllAppsFragment.screenWidth  * 80 / 100;
                float yOff = AllAppsFragment.screenHeight * 7  / 100;

                PopupWindow existingPopup = ActionTileFactory.popupWindow;

                // The fit checks and the popup size below use the activity's own display size.
                int screenWidth  = activity.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

                LauncherSettingsUtils.hideKeyboard(activity);

                // Popup width is 45% of the display width, for example 486 px at 1080.
                int width = (screenWidth * 45) / 100;

                LinearLayout container = new LinearLayout(activity);
                Drawable iconBg = ActionTileFactory.createPopupBackground(activity);
                container.setBackground(iconBg);

                Resources resources = activity.getResources();
                View tile0 = ActionTileFactory.createActionTile(
                        activity,
                        ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.premium_theme_icon,
                                null
                        ),
                        R.string.premium_theme,
                        false, false
                );
                container.addView(tile0);

                View tile1 = ActionTileFactory.createActionTile(
                        activity,
                        ResourcesCompat.getDrawable(
                                activity.getResources(),
                                R.drawable.wallpaper_icon,
                                null
                        ),
                        R.string.wallpaper,
                        false, false
                );
                container.addView(tile1);

                View tile2 = ActionTileFactory.createActionTile(
                        activity,
                        ResourcesCompat.getDrawable(
                                activity.getResources(),
                                R.drawable.setting_catalogue,
                                null
                        ),
                        R.string.settings,
                        false, false
                );
                container.addView(tile2);

                ResourcesCompat.getDrawable(
                        activity.getResources(),
                        R.drawable.premium_transparent_white,
                        null
                );

                // set container layout params
                int tilePadding = (screenHeight * 6) / 100;
                // Each row gets 6% of the screen height, so three tiles on a 2000 px screen give
                // 120 x 3 = 360 px. The count is taken after all tiles are added.
                int totalHeight = tilePadding * container.getChildCount();
                container.setOrientation(LinearLayout.VERTICAL);
                container.setLayoutParams(new ViewGroup.LayoutParams(width, totalHeight));

                // click listeners
                tile0.setOnClickListener(new PopupItemClickListener(activity, 1));
                tile1.setOnClickListener(new PopupItemClickListener(activity, 2));
                tile2.setOnClickListener(new PopupItemClickListener(activity, 0));

                // pivot & position
                container.setPivotX(0f);
                container.setPivotY(0f);
                // If the popup would pass the right edge, it moves left by 40% of the width and
                // grows from its right edge. Example at 1080: 864 + 432 = 1296 > 1080, so xOff
                // becomes 432 and the pivot moves to 486. The bottom check works the same way with
                // totalHeight: 140 + 360 = 500 fits in 2000, so nothing changes.
                if (xOff + (screenWidth * 40)/100 > screenWidth) {
                    xOff -= (screenWidth * 40)/100;
                    container.setPivotX(width);
                }
                if (yOff + totalHeight > screenHeight) {
                    yOff -= totalHeight;
                    container.setPivotY(totalHeight);
                }

                // Replaces the shared ActionTileFactory.popupWindow with this one. Passing true
                // makes it focusable, so it takes key focus from the window behind.
                ActionTileFactory.popupWindow = new PopupWindow(
                        container,
                        width, totalHeight,
                        true
                );
                // With TOP | START gravity, the offsets are measured from the window's top-start
                // corner. searchIcon only supplies the window token.
                ActionTileFactory.popupWindow.showAtLocation(
                        searchIcon,
                        Gravity.TOP | Gravity.START,
                        (int) xOff,
                        (int) yOff
                );

                // animate in
                container.setScaleY(0f);
                // Starts at zero scale and grows to full size over 300 ms from the pivot chosen
                // above.
                container.setScaleX(0f);
                container.animate().scaleX(1f).setDuration(300);
                container.animate().scaleY(1f).setDuration(300);

                return;

            default:
                AllAppsFragment.showAppListSettingsDialog(host);
        }
    }
}
