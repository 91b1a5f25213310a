/*
 * One click listener serves three kinds of button, chosen by mode. Mode 0 logs an analytics event,
 * dismisses a dialog and opens the billing page. Mode 1 launches another installed app by package
 * name. Any other mode saves a shape string built from an icon pack activity's five parts and
 * reopens MainActivity, but only for prime users. What target and owner hold depends on which
 * constructor was used, so the casts in onClick succeed only for the matching mode.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class DialogActionListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object owner;

    /**
     * Mode 0 needs target to be a Context. Any mode other than 0 or 1 casts target to
     * IconPackActivity, even though this constructor takes a Context. Owner is always cast to
     * Dialog.
     */
    public DialogActionListener(Context context, Dialog dialog, int mode) {
        this.mode = mode;
        this.target = context;
        this.owner = dialog;
    }

    /**
     * Always sets mode 1: owner is the activity that looks up and starts the launch intent, and
     * target is the package name.
     */
    public DialogActionListener(HiddenAppsActivity activity, String packageName) {
        this.mode = 1;
        this.owner = activity;
        this.target = packageName;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putString("action", "upgrade_clicked");
                Context context = (Context) this.target;
                FirebaseAnalytics.getInstance(context).logEvent("prime_dialog_okay_clicked", bundle);
                ((Dialog) this.owner).dismiss();
                context.startActivity(new Intent(context, NewBillingPage.class));
                return;
            }
            case 1: {
                Context activity = (HiddenAppsActivity) this.owner;
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage((String) this.target);
                // A package with no launchable activity gives null, so the click does nothing.
                if (launchIntent == null) {
                    return;
                }
                // A running instance of the target activity
                // is brought forward, and activities above it are cleared.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(launchIntent);
                return;
            }
            default: {
                IconPackActivity iconPack = (IconPackActivity) this.target;
                // Users without prime see the prime dialog instead, and nothing is saved or
                // dismissed.
                if (!LauncherSettingsUtils.isPrimeUser(iconPack.context)) {
                    LauncherSettingsUtils.showPrimeDialog(iconPack);
                } else {
                    // Example: parts a, b, c, d and e give "a//b//c//d//e".
                    String str = iconPack.part1 + "//" + iconPack.part2 + "//" + iconPack.part3 + "//" + iconPack.part4 + "//" + iconPack.part5;
                    Log.e("shape_new", str);
                    LauncherSettingsUtils.setAdaptiveShapeString(iconPack.context, str);
                    iconPack.finishSelection();
                    ((Dialog) this.owner).dismiss();
                    iconPack.startActivity(new Intent(iconPack.context, MainActivity.class));
                }
                return;
            }
        }
    }
}
