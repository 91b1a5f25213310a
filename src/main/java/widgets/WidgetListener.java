package widgets;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/**
 * The launcher's widget host: MyApplication creates it once and starts listening; the widget page
 * allocates, configures, shows and deletes its widgets through it.
 */
public class WidgetListener extends AppWidgetHost {

    public WidgetListener(Context context, int hostId) {
        super(context, hostId);
    }
}
