package labels;

/**
 * Three texts: title, subtitle and summary (SavedStateCreator kind 12).
 */
public final class LabelState {
    public final String title;
    public final String subtitle;
    public final String summary;

    public LabelState(String title, String subtitle, String summary) {
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
    }
}
