package A3;

/**
 * Builds the client of one API; kind says which client.
 */
public final class ClientBuilder {
    public final int kind;

    public ClientBuilder(int kind) {
        this.kind = kind;
    }
}
