package appcore;

/** The app's services instance: whether data collection is on by default (the manifest default). */
public final class AppInstance {
    public final boolean dataCollectionDefaultEnabled;

    public AppInstance(boolean dataCollectionDefaultEnabled) {
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }
}
