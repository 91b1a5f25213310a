package app.billing;

/**
 * A billing page registered in BillingManager.listeners; the manager updates each one when the
 * connection, products or purchases change.
 */
public interface BillingListener {
}
