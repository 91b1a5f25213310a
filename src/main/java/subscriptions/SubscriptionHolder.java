package subscriptions;

/** Holds the subscription part of a status until it is known. */
public final class SubscriptionHolder {
    public Object value;
}
