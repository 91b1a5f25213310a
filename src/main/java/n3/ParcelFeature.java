package n3;

/**
 * A named, versioned feature that a Play services client requires of the service.
 */
public final class ParcelFeature {
    public final String name;
    public final long version;

    public ParcelFeature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
