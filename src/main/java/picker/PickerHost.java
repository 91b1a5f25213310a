package picker;

import android.content.Context;

/**
 * The screen that hosts a multi-select picker: its accent colour (a colour string) and dp sizes.
 */
public class PickerHost {
    public final Context context;
    public String color;

    public PickerHost(Context context, String color) {
        this.context = context;
        this.color = color;
    }

    public final int dp(int value) {
        return Math.round(value * this.context.getResources().getDisplayMetrics().density);
    }
}
