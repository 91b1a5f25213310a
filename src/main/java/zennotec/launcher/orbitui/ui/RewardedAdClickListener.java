/*
 * Starts a rewarded-ad request for a settings page when clicked. The page comes from the
 * PageHost's target. Unless the page already has a dialog showing, a loading dialog built in code
 * is shown. RewardedAd.load is then called with a RewardedAdCallback that carries the page and
 * amount and later dismisses that dialog. Each click sends a new request, even while a dialog is
 * already up.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import tasks.PageHost;

public final class RewardedAdClickListener implements View.OnClickListener {

    public final PageHost owner;

    public final double amount;

    public RewardedAdClickListener(PageHost owner, double amount) {
        this.owner = owner;
        this.amount = amount;
    }

    @Override
    public final void onClick(View view) {
        SettingsPage page = (SettingsPage) this.owner.target;
        Dialog dialog = page.dialog;
        // Show a non-cancelable loading dialog while the rewarded ad is requested.
        if (dialog == null || !dialog.isShowing()) {
            page.dialog = new Dialog(page.activity);
            LinearLayout linearLayout = new LinearLayout(page.activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // 17 is Gravity.CENTER. The padding is 20 dp converted by hand, for example 55 px at
            // density 2.75.
            linearLayout.setGravity(17);
            int applyDimension = (int) (page.activity.getResources().getDisplayMetrics().density * 20.0f);
            linearLayout.setPadding(applyDimension, applyDimension, applyDimension, applyDimension);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#FF111111"));
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the corners are 15 dp; the stroke width
            // below is 2 raw pixels.
            gradientDrawable.setCornerRadius(TypedValue.applyDimension(1, 15.0f, page.getResources().getDisplayMetrics()));
            gradientDrawable.setStroke(2, Color.parseColor("#33FFFFFF"));
            linearLayout.setBackground(gradientDrawable);
            ProgressBar progressBar = new ProgressBar(page.activity);
            progressBar.setIndeterminate(true);
            // -1 is opaque white, and SRC_IN recolors the spinner to it.
            progressBar.getIndeterminateDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_IN);
            linearLayout.addView(progressBar, new LinearLayout.LayoutParams(-2, -2));
            TextView textView = new TextView(page.activity);
            textView.setText(R.string.loading_ad);
            textView.setTextColor(-1);
            textView.setTypeface(LauncherSettingsUtils.getAppTypeface(page.activity));
            textView.setTextSize(2, 16.0f);
            textView.setPadding(0, (int) (page.activity.getResources().getDisplayMetrics().density * 10.0f), 0, 0);
            linearLayout.addView(textView);
            page.dialog.setContentView(linearLayout);
            // With cancel turned off, back presses and outside taps leave the dialog up;
            // RewardedAdCallback dismisses it when the load ends.
            page.dialog.setCancelable(false);
            if (page.dialog.getWindow() != null) {
                // A transparent window background leaves only the rounded card visible.
                page.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            page.dialog.show();
        }
        AdRequest request = new AdRequest.Builder().build();
        RewardedAd.load(page, "ca-app-pub-0000000000000000/0000000000", request, new RewardedAdCallback(page, this.amount));
    }
}
