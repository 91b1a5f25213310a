/*
 * Handles each drag event on a menu container. During a drag it dims every child tile except the
 * one whose vertical span holds the pointer, and it restores full opacity when the drag leaves or
 * ends. On drop it clicks the tile under the pointer, and tileAt is the lookup both paths share.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drag listener of a tile menu shown during a drag: the tile under the dragged item lights up,
 * and dropping the item on a tile clicks that tile.
 */
public final class DragHoverListener implements View.OnDragListener {

    @Override
    public boolean onDrag(View v, DragEvent event) {
        ViewGroup menu = (ViewGroup) v;
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Returning true for the start event is what keeps the system sending this view
                // the location and drop events of the drag.
                return true;
            case DragEvent.ACTION_DRAG_LOCATION: {
                View hovered = tileAt(menu, event.getY());
                for (int i = 0; i < menu.getChildCount(); i++) {
                    View tile = menu.getChildAt(i);
                    // When the pointer is in a gap or past the last tile, hovered is null, so
                    // every tile stays at full opacity.
                    tile.setAlpha(hovered == null || tile == hovered ? 1f : 0.5f);
                }
                return true;
            }
            case DragEvent.ACTION_DROP: {
                View tile = tileAt(menu, event.getY());
                if (tile != null) tile.performClick();
                return true;
            }
            case DragEvent.ACTION_DRAG_EXITED:
            case DragEvent.ACTION_DRAG_ENDED:
                for (int i = 0; i < menu.getChildCount(); i++) {
                    menu.getChildAt(i).setAlpha(1f);
                }
                return true;
            default:
                return true;
        }
    }

    private static View tileAt(ViewGroup menu, float y) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View tile = menu.getChildAt(i);
            // Only y is compared, so tiles are taken as stacked vertically, and the bottom edge is
            // exclusive: with tiles at 0–100 and 100–200, y=100 picks the second.
            if (y >= tile.getTop() && y < tile.getBottom()) return tile;
        }
        return null;
    }
}
