package eventstore;

/** Turns an event into the bytes stored and sent. */
public interface PayloadTransformer {
    Object apply(Object obj);
}
