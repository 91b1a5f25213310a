package messages;

import java.util.LinkedHashMap;

/** One messaging event to report: its fields by name. */
public final class EventMessage {
    public final LinkedHashMap<String, Object> fields = new LinkedHashMap<>();
}
