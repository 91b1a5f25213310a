package callbacks;

import java.util.HashMap;

/**
 * Remote Config personalization state: the provider of the analytics logger, and the choice last
 * logged for each arm (arm key -> choice id).
 */
public final class WeatherCallback {
    public final Object provider;
    public final Object armChoices = new HashMap();

    public WeatherCallback(Object provider) {
        this.provider = provider;
    }
}
