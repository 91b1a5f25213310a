package app.home;

import android.os.UserHandle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import callbacks.PositionCallback;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;

/**
 * Runs when a home app is held past the long-press timeout: the app cell is dragged from the
 * touch point and the app's popup opens there. Dropping it on another slot moves it (see
 * HomeAppsFragment).
 */
public final class DialogHost implements Runnable {
    public final HomeAppsFragment fragment;
    public final RelativeLayout container;
    public final String packageName;
    public final String activityName;
    public final int position;
    public final UserHandle userHandle;

    public DialogHost(HomeAppsFragment fragment, RelativeLayout container, String packageName, String activityName, int position, UserHandle userHandle) {
        this.fragment = fragment;
        this.container = container;
        this.packageName = packageName;
        this.activityName = activityName;
        this.position = position;
        this.userHandle = userHandle;
    }

    @Override
    public final void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || !fragment.isAdded()) return;
        fragment.touchX = fragment.downX;
        fragment.touchY = fragment.downY;
        fragment.packageName = packageName;
        fragment.draggedPosition = position;
        // The finger is now dragging: the tap that follows must not launch the app.
        fragment.moved = true;
        ActionTileFactory.startDrag(activity, container, position, fragment.touchX, fragment.touchY, packageName, activityName,
                userHandle != null ? userHandle.toString() : null, true, false, true, new PositionCallback(position, 4, fragment));
        container.setVisibility(View.INVISIBLE);
        container.setTag("HOME_APPS_DRAG_TAG");
    }
}
