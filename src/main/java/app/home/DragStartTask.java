/*
 * Starts a drag of a home app tile and then, in a second posted step, opens an action popup near
 * the last touch point. The step field picks the work: steps 0 and 2 give long-press haptic
 * feedback, start the drag with an AppDragShadow and hide the tile, and, when the activity exists,
 * post a new task for step 1 or 3 after 100 ms. Step 1 builds a rename/remove popup itself, and
 * any other step value delegates to ActionTileFactory.showAppPopup. The task reads the fragment's
 * touchX and touchY, writes draggedPosition in step 0 only, and replaces the static
 * ActionTileFactory.popupWindow.
 */
package app.home;

import android.content.res.Resources;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import app.background.AppActionTask;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ClickHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import zennotec.launcher.orbitui.ui.customs.DragHoverListener;
import callbacks.PositionCallback;

public final class DragStartTask implements Runnable {
    public final int step;
    public final HomeAppsFragment fragment;
    public final RelativeLayout layout;
    public final int position;
    public final String itemLabel;

    public DragStartTask(HomeAppsFragment fragment, RelativeLayout layout, int position, String itemLabel, int step) {
        this.step = step;
        this.fragment = fragment;
        this.layout = layout;
        this.position = position;
        this.itemLabel = itemLabel;
    }

    // Steps 0 and 2 start the drag and post steps 1 and 3, which show the popup menus
    @Override
    public final void run() {
        HomeAppsFragment fragment = this.fragment;
        switch (this.step) {
            case 0: {
                FragmentActivity activity = fragment.getActivity();
                RelativeLayout layout = this.layout;
                int position = this.position;
                if (activity != null) {
                    layout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    // The no-argument Handler posts to the calling thread's Looper; the follow-up
                    // task carries the same fragment, layout, position and label, so the popup
                    // step refers to the tile being dragged.
                    Handler handler = new Handler();
                    handler.postDelayed(new DragStartTask(fragment, layout, position, this.itemLabel, 1), 100L);
                }
                // The layout itself is passed as local state, so drag listeners can get the
                // dragged view from DragEvent.getLocalState(); INVISIBLE keeps its slot in the
                // layout while only the shadow is seen.
                layout.startDragAndDrop(null, new AppDragShadow(layout), layout, 0);
                layout.setVisibility(View.INVISIBLE);
                layout.setTag("HOME_APPS_DRAG_TAG");
                // Only step 0 records the position on the fragment; step 2 leaves draggedPosition
                // as it was.
                fragment.draggedPosition = position;
                break;
            }
            case 1: {
                FragmentActivity activity = fragment.getActivity();
                // The activity is checked again because the fragment may have detached during the
                // 100 ms delay, in which case no popup is shown.
                if (activity == null) {
                    break;
                }
                float x = fragment.touchX;
                float y = fragment.touchY;
                AppActionTask firstAction = new AppActionTask(fragment, this.position, this.itemLabel, 1);
                PositionCallback secondAction = new PositionCallback(this.position, 4, fragment);
                int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
                LauncherSettingsUtils.getThemeColor(activity);
                LinearLayout menu = new LinearLayout(activity);
                menu.setBackground(ActionTileFactory.createPopupBackground(activity));
                menu.setOrientation(LinearLayout.VERTICAL);
                Resources resources = activity.getResources();
                View firstTile = ActionTileFactory.createActionTile(activity,
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_edit, null), R.string.rename, false, false);
                firstTile.setOnClickListener(new ClickHandler(firstAction, 2));
                menu.addView(firstTile);
                View secondTile = ActionTileFactory.createActionTile(activity,
                        ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_remove, null), R.string.remove, false, false);
                secondTile.setOnClickListener(new ClickHandler(secondAction, 3));
                menu.addView(secondTile);
                // Half the screen wide and 6% of the screen height per tile, e.g. 1080x2400 gives
                // 540 wide and 144 * 2 = 288 high; the 6% is truncated by integer division before
                // it is multiplied by childCount.
                int popupWidth = widthPixels * 50 / 100;
                int childCount = menu.getChildCount();
                int popupHeight = 6 * heightPixels / 100 * childCount;
                menu.setLayoutParams(new ViewGroup.LayoutParams(popupWidth, popupHeight));
                menu.setPivotX(0.0F);
                menu.setPivotY(0.0F);
                // Keep the popup on screen, growing left or up from the touch point when needed
                float horizontalSpace = popupWidth;
                float screenWidth = widthPixels;
                // With x = 700 and a width of 540 on a 1080 screen, 1240 exceeds 1080, so x
                // becomes 160 and the pivot moves to the right edge, making the scale-in start at
                // the corner beside the touch point.
                if (x + horizontalSpace > screenWidth) {
                    x -= horizontalSpace;
                    menu.setPivotX(popupWidth);
                }
                float menuHeight = popupHeight;
                float screenHeight = heightPixels;
                if (y + menuHeight > screenHeight) {
                    y -= menuHeight;
                    menu.setPivotY(menuHeight);
                }
                // Drag events over the menu go to a DragHoverListener while the drag started in
                // step 0 or 2 is still in progress.
                menu.setOnDragListener(new DragHoverListener());
                // dismissPopup is called before ActionTileFactory.popupWindow is overwritten,
                // because once the static field points to the new window the old one can no longer
                // be reached through it.
                ActionTileFactory.dismissPopup();
                (ActionTileFactory.popupWindow = new PopupWindow(menu, popupWidth, popupHeight, false))
                        .setTouchable(false);
                // this.layout supplies the window for showAtLocation; the gravity constant and the
                // adjusted x and y fix where the menu appears.
                ActionTileFactory.popupWindow.showAtLocation(this.layout, 8388659, (int) x, (int) y);
                // The menu starts at zero alpha and 80% size, then grows to full over 300 ms with
                // an overshoot, scaling from the pivot chosen above.
                menu.setAlpha(0.0F);
                menu.setScaleX(0.8F);
                menu.setScaleY(0.8F);
                menu.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(300L)
                        .setInterpolator(new OvershootInterpolator()).start();
                break;
            }
            case 2: {
                FragmentActivity activity = fragment.getActivity();
                RelativeLayout layout = this.layout;
                if (activity != null) {
                    layout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    Handler handler = new Handler();
                    // Posts step 3, which falls to the default branch and opens
                    // ActionTileFactory.showAppPopup instead of the built-in two-tile menu.
                    handler.postDelayed(new DragStartTask(fragment, layout, this.position, this.itemLabel, 3), 100L);
                }
                layout.startDragAndDrop(null, new AppDragShadow(layout), layout, 0);
                layout.setVisibility(View.INVISIBLE);
                layout.setTag("HOME_APPS_DRAG_TAG");
                break;
            }
            default: {
                FragmentActivity activity = fragment.getActivity();
                // The touch coordinates are read when this step runs, not when step 2 ran.
                float x = fragment.touchX;
                float y = fragment.touchY;
                ActionTileFactory.showAppPopup(activity, this.layout, this.position, x, y, null, this.itemLabel, null,
                        true, false, true, null);
                break;
            }
        }
    }
}
