/*
 * Handles two kinds of click chosen by the constructor used: one launches an app shortcut through
 * LauncherApps, the other posts ClearHighlightTask with code 6 after 200 ms. The shortcut path
 * always dismisses the shared ActionTileFactory popup afterwards, if there is one, whether the
 * launch worked or not.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public final class ShortcutClickListener implements View.OnClickListener {
    public final int mode;
    public final Object source;
    public final Object payload;
    public final Activity activity;

    /**
     * Sets mode 1, which onClick sends to its default branch.
     */
    public ShortcutClickListener(LinearLayout createLabelValueRow, Activity activity, String str) {
        this.mode = 1;
        this.source = createLabelValueRow;
        this.activity = activity;
        this.payload = str;
    }

    public ShortcutClickListener(LauncherApps launcherApps, ShortcutInfo shortcutInfo, Activity activity) {
        this.mode = 0;
        this.source = launcherApps;
        this.payload = shortcutInfo;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ShortcutInfo shortcutInfo = (ShortcutInfo) this.payload;
                // Passes null bounds and options and launches the shortcut as its own user, so
                // shortcuts of other profiles open there.
                try {
                    ((LauncherApps) this.source).startShortcut(shortcutInfo.getPackage(), shortcutInfo.getId(), null, null, shortcutInfo.getUserHandle());
                } catch (ActivityNotFoundException | SecurityException | IllegalStateException e) {
                    e.printStackTrace();
                    // These three failures show a toast; any other exception is only logged.
                    Toast.makeText(this.activity, "Could not start shortcut", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the popup closes even when the launch failed.
                if (ActionTileFactory.popupWindow != null) {
                    ActionTileFactory.popupWindow.dismiss();
                    break;
                }
                break;
            default:
                new Handler().postDelayed(new ClearHighlightTask(this,6), 200);
                break;
        }

    }
}
