package purchases;

/** Holds the purchase part of a status until it is known. */
public final class PurchaseHolder {
    public Object value;
}
