package config;

import org.json.JSONObject;

/** An activated Remote Config: its values, and the personalization choice made for each key. */
public final class ConfigResult {
    public final JSONObject values;
    public final JSONObject choices;

    public ConfigResult(JSONObject values, JSONObject choices) {
        this.values = values;
        this.choices = choices;
    }
}
