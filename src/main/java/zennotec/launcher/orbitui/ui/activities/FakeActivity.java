/*
 * Sets HomeFragment's returningFromOtherScreen flag, makes the window's system bars transparent,
 * and closes itself at once without showing any content.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.home.HomeFragment;

public class FakeActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        HomeFragment.returningFromOtherScreen = true;
        finish();
    }
}
