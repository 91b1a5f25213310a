/*
 * Holds a final reference to one InAppUpdateHelper.
 */
package app.billing;

public final class UpdateHelperRef {
    public final InAppUpdateHelper helper;

    public UpdateHelperRef(InAppUpdateHelper inAppUpdateHelper) {
        this.helper = inAppUpdateHelper;
    }
}
