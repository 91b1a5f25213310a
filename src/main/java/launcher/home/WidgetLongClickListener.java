package launcher.home;

import android.view.View;

import app.home.WidgetPageFragment;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;

/**
 * Long press on a hosted widget of the widget page. Kind 1 opens the widget menu (add widget,
 * arrange) at the widget's top-left corner on screen.
 */
public final class WidgetLongClickListener implements View.OnLongClickListener {
    public final MultiTypeAdapter adapter;
    public final int kind;

    public WidgetLongClickListener(MultiTypeAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        if (kind != 1) {
            return false;
        }
        WidgetPageFragment fragment = (WidgetPageFragment) adapter.owner;
        if (fragment.getActivity() == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        fragment.showWidgetMenu(fragment.getActivity(), view, location[0], location[1]);
        return true;
    }
}
