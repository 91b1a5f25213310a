/*
 * Shows a full-screen blocking screen with hidden system bars, a dark gradient background and one
 * rounded button whose clicks go to ClickHandler with code 7. Back presses go to an enabled
 * BackCallback. Leaving the screen ends the whole app: onPause finishes every activity in the task
 * and onDestroy exits the process.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ClickHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import callbacks.BackCallback;

public class IllegalInstallBlockerActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_install_blocker);
        getWindow().setFlags(512, 512);
        Window window = getWindow();
        View decorView = window.getDecorView();
        WindowInsetsControllerCompat insetsController;
        if (Build.VERSION.SDK_INT >= 30) {
            insetsController = new WindowInsetsControllerCompat(window, decorView);
        } else {
            insetsController = new WindowInsetsControllerCompat(window, decorView);
        }
        // The hidden bars come back only briefly, when the user swipes in from an edge.
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // The dispatcher ties this callback to the activity's lifecycle, so it is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(true));

        View mainLayout = findViewById(R.id.root_container);
        TextView title = findViewById(R.id.blocker_title);
        TextView summary = findViewById(R.id.blocker_summary);
        TextView btnSettings = findViewById(R.id.btn_open_store);

        title.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        summary.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        btnSettings.setTypeface(LauncherSettingsUtils.getAppTypeface(this));

        GradientDrawable bgGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#0D0D0D"), Color.parseColor("#1A1A2E")});
        // The gradient runs from top to bottom across the whole root container.
        mainLayout.setBackground(bgGradient);

        GradientDrawable btnGradient = new GradientDrawable();
        // The radius is in pixels, so the button looks less rounded on denser screens.
        btnGradient.setCornerRadius(50);
        btnGradient.setColor(Color.parseColor("#00C9FF"));
        btnSettings.setBackground(btnGradient);
        btnSettings.setTextColor(Color.BLACK);

        btnSettings.setOnClickListener(new ClickHandler(this, 7));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any move away from this screen, even to the recent-apps view, finishes this activity and
        // every activity below it in the task.
        finishAffinity();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Once the activity is gone, the process exits with status 0, so no part of the app keeps
        // running.
        System.exit(0);
    }

    public static final int DEFAULT_FLAG = 0;
}
