/*
 * Asks for the device credential before taking one package off the locked-apps list. onCreate
 * reads package_name and, if the keyguard is secure, starts the system confirm-credential screen;
 * otherwise it finishes at once and the app stays locked. On RESULT_OK onActivityResult removes
 * the package from APP_LOCKER, and any other result finishes with a failure toast.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

import base.ActivityHost;

import java.util.ArrayList;

import prefs.HomePrefs;

public class UnLockAppActivity extends ActivityHost {

    /**
     * Sent with startActivityForResult and checked again in onActivityResult to recognise the
     * credential screen's reply.
     */
    public final int requestCode = 111;
    public String lockedPackage = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            this.lockedPackage = extras.getString("package_name");
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager.isKeyguardSecure()) {
                // An empty title and description are passed. The return keeps the finish below
                // from closing the activity while the prompt is open.
                startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent("", ""), this.requestCode);
                return;
            }
        }
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, R.string.app_unlock, Toast.LENGTH_SHORT).show();
                HomePrefs homePrefs = new HomePrefs(this, 16);
                ArrayList<String> lockedapps = homePrefs.getList("APP_LOCKER");
                // ArrayList.remove(Object) drops only the first equal entry. If the package is not
                // in the list, the unchanged list is saved back.
                lockedapps.remove(this.lockedPackage);
                homePrefs.putList("APP_LOCKER", lockedapps);
                finish();
                return;
            }
            // This branch covers a cancelled prompt as well as a failed check.
            finish();
            Toast.makeText(this, R.string.password_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
