/*
 * Defers a call to handleAction on the given page object until the runnable is run; every kind
 * value and both constructors lead to that same call.
 */
package app.billing;

import zennotec.launcher.orbitui.ui.BillingPageFlagSetter;

public final class RefreshTask implements Runnable {

    public final int kind;
    public final BillingPageFlagSetter host;

    public RefreshTask(BillingPageFlagSetter host, int kindSelector) {
        this.kind = kindSelector;
        this.host = host;
    }

    // The string argument is not used.
    public RefreshTask(BillingPageFlagSetter host, String unused) {
        this.kind = 1;
        this.host = host;
    }

    @Override
    public void run() {
        // All four branches make the same call, so kind does not change what happens.
        switch (kind) {
            case 0:
                host.handleAction();
                return;
            case 1:
                host.handleAction();
                return;
            case 2:
                host.handleAction();
                return;
            default:
                host.handleAction();
        }
    }
}
