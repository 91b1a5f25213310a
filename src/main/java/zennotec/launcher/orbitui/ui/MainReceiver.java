/*
 * Handles broadcasts for MainActivity, and the action code given at construction decides what each
 * one does.
 */
package zennotec.launcher.orbitui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.actions.ActionRunnable;

public class MainReceiver extends BroadcastReceiver {
  public final int action;
  public final MainActivity activity;

  public MainReceiver(MainActivity mainActivity, int action) {
    this.action = action;
    this.activity = mainActivity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    switch (action) {
      case 0:
        // Codes 0 and 1 act only when the context is non-null.
        if (context != null) {
          activity.firstTime(true);
        }
        break;
      case 1:
        if (context != null) {
          activity.applyChanges("local_broad");
        }
        break;
      default:
        // Other codes hand off to ActionRunnable mode 8 after 500 ms, on a Handler bound to the
        // thread that receives the broadcast.
        new Handler().postDelayed(new ActionRunnable(this, 8), 500);
        break;
    }
  }
}
