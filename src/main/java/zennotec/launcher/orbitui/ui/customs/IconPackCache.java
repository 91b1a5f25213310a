package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * The icon-pack reader: an icon pack's res/xml/appfilter.xml maps "ComponentInfo{pkg/cls}" to a
 * drawable name. Each pack is read once and kept until clear() (a pack change).
 */
public final class IconPackCache {
    private static final HashMap<String, HashMap<String, String>> filters = new HashMap<>();

    private IconPackCache() {
    }

    public static synchronized void clear() {
        filters.clear();
    }

    /** Component to drawable name of the pack; empty when the pack or its appfilter is missing. */
    public static synchronized HashMap<String, String> getAppFilter(Context context, String iconPack) {
        HashMap<String, String> filter = filters.get(iconPack);
        if (filter != null) {
            return filter;
        }
        filter = new HashMap<>();
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(iconPack);
            int xmlId = res.getIdentifier("appfilter", "xml", iconPack);
            if (xmlId != 0) {
                XmlResourceParser parser = res.getXml(xmlId);
                try {
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                            String component = parser.getAttributeValue(null, "component");
                            String drawable = parser.getAttributeValue(null, "drawable");
                            if (component != null && drawable != null) {
                                filter.put(component, drawable);
                            }
                        }
                    }
                } finally {
                    parser.close();
                }
            }
        } catch (Exception ignored) {
            // A pack that is gone or broken gives no icons.
        }
        filters.put(iconPack, filter);
        return filter;
    }
}
