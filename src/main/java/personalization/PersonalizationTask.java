package personalization;

import callbacks.WeatherCallback;

/** One Remote Config personalization report; callback holds the logger and the choices logged. */
public final class PersonalizationTask {
    public final WeatherCallback callback;

    public PersonalizationTask(WeatherCallback callback) {
        this.callback = callback;
    }
}
