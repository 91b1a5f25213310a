package jsoncodec;

import org.json.JSONObject;

import messages.EventMessage;

/** Encodes an event as JSON text. */
public final class JsonCodec {
    public static final JsonCodec INSTANCE = new JsonCodec();

    public String encode(EventMessage message) {
        return new JSONObject(message.fields).toString();
    }
}
