package eventstore;

/** A step run on the event store's database. */
public interface StoreFunction {
    Object apply(Object obj);
}
