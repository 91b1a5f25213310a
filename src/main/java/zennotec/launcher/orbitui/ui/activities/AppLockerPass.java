/*
 * Guards opening another app behind the device's own lock check. onCreate reads the target package
 * from the intent extras and, if the device has a secure lock, starts the system credential
 * prompt. onActivityResult launches that package when the prompt succeeds, or shows a failure
 * toast otherwise, and closes this screen in both cases.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.orbitui.R;

public class AppLockerPass extends AppCompatActivity {
    
    /**
     * Tag sent with the credential prompt so onActivityResult can recognise its result.
     */
    public final int REQUEST_CODE = 122;
    public String targetPackage = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Null when the intent carries no package_name extra.
            targetPackage = extras.getString("package_name");
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            
            // The prompt starts only when a secure lock such as a PIN, pattern or password is set.
            if (keyguardManager.isKeyguardSecure()) {
                Intent intent = keyguardManager.createConfirmDeviceCredentialIntent("", "");
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        if (requestCode == REQUEST_CODE) {
            if (result == RESULT_OK) {
                try {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(targetPackage);
                    startActivity(launchIntent);
                } catch (Exception ignored) {}
                finish();
            } else {
                finish();
                Toast.makeText(this, R.string.password_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
