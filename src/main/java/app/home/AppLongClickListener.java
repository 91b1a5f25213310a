package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.background.DispatchTask;

import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;

import launcher.home.AppGridAdapter;

/**
 * AppLongClickListener.java
 *
 * Starts a drag from an app cell on long click.
 * Only proceeds if the holder's context is an Activity.
 * Delegates to ActionTileFactory.startDrag(), passing the cell's container view,
 * touch coordinates, the app strings and a DispatchTask callback.
 */
public final class AppLongClickListener implements View.OnLongClickListener {

    public final String dragData;
    public final AppGridAdapter holder;
    public final AppCardHolder cell;
    public final String dragLabel;
    public final String dragExtra;
    public final float[] location;

    /**
     * fArr is stored by reference. location[0] and [1] are read on each long click, so later
     * writes to the array are seen.
     */
    public AppLongClickListener(AppGridAdapter adapter, AppCardHolder cardHolder, float[] fArr, String pkg, String lbl, String user) {
        this.holder = adapter;
        this.cell = cardHolder;
        this.location = fArr;
        this.dragData = pkg;
        this.dragLabel = lbl;
        this.dragExtra = user;
    }

    @Override
    public final boolean onLongClick(View view) {
        Context context = holder.context;
        // Without an Activity context no drag starts, but the long click is still consumed by
        // returning true.
        if (context instanceof Activity) {
            ActionTileFactory.startDrag((Activity) context, cell.container, 0, location[0], location[1], dragData, dragLabel, dragExtra, false, false, false, new DispatchTask(holder, 25, cell));
        }
        return true;
    }
}
