package filters;

import android.os.Parcelable;
import app.actions.SavedStateCreator;

/**
 * A named version range with two flags, such as the ads SDK version (SavedStateCreator kind
 * 17).
 */
public final class FilterState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator(17);
    public final String name;
    public final int minValue;
    public final int maxValue;
    public final boolean enabled;
    public final boolean strict;

    public FilterState(String name, int minValue, int maxValue, boolean enabled, boolean strict) {
        this.name = name;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.enabled = enabled;
        this.strict = strict;
    }
}
