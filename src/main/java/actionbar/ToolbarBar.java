package actionbar;

import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * An action bar drawn by a Toolbar: its options menu is built by the window callback
 * (ClearHighlightTask 12 rebuilds it).
 */
public final class ToolbarBar {
    public final Toolbar toolbar;
    public final Window.Callback callback;

    public ToolbarBar(Toolbar toolbar, Window.Callback callback) {
        this.toolbar = toolbar;
        this.callback = callback;
    }

    public final Menu getMenu() {
        return this.toolbar.getMenu();
    }
}
