/*
 * Handles the buttons on each widget page row, with direction choosing the effect. Direction 0
 * slides the row's container one screen width to the left while fading it out, then runs a
 * DispatchTask on the adapter for that holder. Direction 1 and any other value swap the page with
 * its upper or lower neighbour in the owning WidgetPageFragment's widgetList, save the list under
 * widget_page and notify the adapter. Every branch casts the adapter's owner to
 * WidgetPageFragment, so the owner must be one.
 */
package app.home;

import java.util.Collections;

import zennotec.launcher.orbitui.ui.MultiTypeAdapter;
import app.background.DispatchTask;

public final class PageMoveClickListener implements android.view.View.OnClickListener {
    public final int direction;
    public final MultiTypeAdapter widgetFragment;
    public final WidgetPageViewHolder holder;

    public PageMoveClickListener(MultiTypeAdapter multiTypeAdapter, WidgetPageViewHolder widgetPageViewHolder, int i) {
        this.direction = i;
        this.widgetFragment = multiTypeAdapter;
        this.holder = widgetPageViewHolder;
    }

    @Override
    public final void onClick(android.view.View v) {
        // 0 slides the page out, 1 moves it one place up, any other value one place down
        switch (this.direction) {
            case 0:
                MultiTypeAdapter multiTypeAdapter = this.widgetFragment;
                multiTypeAdapter.getClass();
                v.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
                WidgetPageViewHolder widgetPageViewHolder = this.holder;
                // Moving by minus the screen width (-1080 on a 1080 px screen) takes the container
                // fully off the left edge over 300 ms. The end action runs only once that
                // animation finishes.
                widgetPageViewHolder.container.animate().translationX(-((WidgetPageFragment) multiTypeAdapter.owner).screenWidth).alpha(0.0f).setDuration(300L).withEndAction(new DispatchTask(multiTypeAdapter, 27, widgetPageViewHolder));
                break;
            case 1:
                MultiTypeAdapter multiTypeAdapter2 = this.widgetFragment;
                multiTypeAdapter2.getClass();
                v.performHapticFeedback(1);
                // -1 means the holder has no current adapter position. Position 0 cannot move up,
                // so both cases do nothing.
                int adapterPosition = this.holder.getAdapterPosition();
                if (adapterPosition != -1 && adapterPosition > 0) {
                    WidgetPageFragment widgetPageFragment = (WidgetPageFragment) multiTypeAdapter2.owner;
                    int targetPosition = adapterPosition - 1;
                    Collections.swap(widgetPageFragment.widgetList, adapterPosition, targetPosition);
                    // The new order is written to widget_page right away, before the adapter is
                    // told about it.
                    widgetPageFragment.prefs.putList("widget_page", widgetPageFragment.widgetList);
                    widgetPageFragment.adapter.notifyItemMoved(adapterPosition, targetPosition);
                    // After the move, both positions are bound again so each row shows content for
                    // its new place.
                    widgetPageFragment.adapter.notifyItemChanged(adapterPosition);
                    widgetPageFragment.adapter.notifyItemChanged(targetPosition);
                    break;
                }
                break;
            default:
                MultiTypeAdapter multiTypeAdapter3 = this.widgetFragment;
                multiTypeAdapter3.getClass();
                v.performHapticFeedback(1);
                int adapterPosition2 = this.holder.getAdapterPosition();
                if (adapterPosition2 != -1) {
                    WidgetPageFragment widgetPageFragment2 = (WidgetPageFragment) multiTypeAdapter3.owner;
                    // The last row cannot move down: with 5 pages, position 4 fails 4 < 4 and
                    // nothing changes.
                    if (adapterPosition2 < widgetPageFragment2.widgetList.size() - 1) {
                        int targetPosition2 = adapterPosition2 + 1;
                        Collections.swap(widgetPageFragment2.widgetList, adapterPosition2, targetPosition2);
                        widgetPageFragment2.prefs.putList("widget_page", widgetPageFragment2.widgetList);
                        widgetPageFragment2.adapter.notifyItemMoved(adapterPosition2, targetPosition2);
                        widgetPageFragment2.adapter.notifyItemChanged(adapterPosition2);
                        widgetPageFragment2.adapter.notifyItemChanged(targetPosition2);
                        break;
                    }
                }
                break;
        }
    }
}
