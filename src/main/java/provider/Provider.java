package provider;

/**
 * A dependency of the view-model graph that is built when first needed.
 */
public interface Provider {
}
