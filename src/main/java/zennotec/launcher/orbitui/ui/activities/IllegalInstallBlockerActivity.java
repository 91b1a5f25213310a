package zennotec.launcher.orbitui.ui.activities;

import B4.b_2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.ClickHandler;
import zennotec.launcher.orbitui.ui.AppUtils;

import callbacks.BackCallback;

import d0.w0_2;
import d0.y0_2;

import f.i_2;

/**
 * Full-screen blocking screen. Back presses go to BackCallback, and pausing or destroying it ends
 * the whole app.
 */
public class IllegalInstallBlockerActivity extends i_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492895);
        getWindow().setFlags(512, 512);
        Window window = getWindow();
        View decorView = window.getDecorView();
        b_2 insetsController;
        // API 30 and above builds its controller from the window alone; older releases also pass
        // the decor view.
        if (Build.VERSION.SDK_INT >= 30) {
            insetsController = new y0_2(window);
        } else {
            insetsController = new w0_2(window, decorView);
        }
        insetsController.p();
        insetsController.D();
        getOnBackPressedDispatcher().a(this, new BackCallback(true));

        View mainLayout = findViewById(2131297238);
        TextView title = findViewById(2131297515);
        TextView summary = findViewById(2131297514);
        TextView btnSettings = findViewById(2131296497);

        title.setTypeface(AppUtils.getAppTypeface(this));
        summary.setTypeface(AppUtils.getAppTypeface(this));
        btnSettings.setTypeface(AppUtils.getAppTypeface(this));

        GradientDrawable bgGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#0D0D0D"), Color.parseColor("#1A1A2E")});
        mainLayout.setBackground(bgGradient);

        GradientDrawable btnGradient = new GradientDrawable();
        btnGradient.setCornerRadius(50);
        btnGradient.setColor(Color.parseColor("#00C9FF"));
        btnSettings.setBackground(btnGradient);
        btnSettings.setTextColor(Color.BLACK);

        btnSettings.setOnClickListener(new ClickHandler(this, 7));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any pause, such as pressing Home or a dialog on top, finishes every activity in this
        // task.
        finishAffinity();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ends the process, so the app does not keep running after this screen closes.
        System.exit(0);
    }

    public static final int DEFAULT_FLAG = 0;
}
