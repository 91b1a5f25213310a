package events;

/**
 * How urgently a queued event is delivered; HIGHEST is used for a forced send.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
