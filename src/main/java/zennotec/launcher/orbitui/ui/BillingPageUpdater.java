/*
 * Runnable for billing-page states, chosen by variant. Variant 0 records the prime purchase and
 * sets primeStateChanged, then opens MainActivity and closes the page. Variant 1 reveals the
 * loaded page and wires each button to its product if that product loaded. Any other value shows
 * an "unavailable" toast.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

public final class BillingPageUpdater implements Runnable {
    public final int variant;
    public final NewBillingPage page;

    public BillingPageUpdater(NewBillingPage page, int variant) {
        this.variant = variant;
        this.page = page;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                // The prime state is stored and flagged as changed before the page hands over to
                // MainActivity.
                LauncherSettingsUtils.setOrbitPrime(page.self, true);
                LauncherSettingsUtils.primeStateChanged = true;
                page.startActivity(new Intent(page, MainActivity.class));
                page.finish();
                break;

            case 1:
                // Skips pages that are closing, because this can run after the page has started to
                // go away.
                if (page.isFinishing() || page.isDestroyed()) return;
                page.progressBar.setVisibility(View.GONE);
                page.contentLayout.setVisibility(View.VISIBLE);
                page.optionsLayout.setVisibility(View.VISIBLE);

                // A button is enabled with a purchase listener only when its product loaded:
                // primary uses variant 1, secondary uses variant 2. Otherwise it reads
                // "unavailable" and stays disabled.
                if (page.selectedProduct != null) {
                    // The price is appended straight after the buy string; no separator is added
                    // here.
                    String buyText = page.getString(R.string.buy) + page.inAppPrice;
                    page.primaryButton.setText(buyText);
                    page.primaryButton.setEnabled(true);
                    page.primaryButton.setOnClickListener(new BillingPageClickListener(page, 1));
                } else {
                    page.primaryButton.setText(R.string.unavailable);
                    page.primaryButton.setEnabled(false);
                }

                if (page.pendingProduct != null) {
                    // Unlike the buy text, the subscription text passes subsPrice as a format
                    // argument to the string resource.
                    String subText = page.getString(R.string.subs, page.subsPrice);
                    page.secondaryButton.setText(subText);
                    page.secondaryButton.setEnabled(true);
                    page.secondaryButton.setOnClickListener(new BillingPageClickListener(page, 2));
                } else {
                    page.secondaryButton.setText(R.string.unavailable);
                    page.secondaryButton.setEnabled(false);
                }

                // Logged after both buttons are set, carrying both price strings.
                Bundle bundle = new Bundle();
                bundle.putString("one_time_price", page.inAppPrice);
                bundle.putString("subscription_price", page.subsPrice);
                page.analytics.logEvent("billing_page_loaded", bundle);
                break;

            default:
                Toast.makeText(page.self, page.getString(R.string.unavailable), Toast.LENGTH_SHORT).show();

                break;
        }
    }
}
