package apimanager;

/** The key of one API's connection in the manager. */
public final class ApiKeyRef {
    public final String apiName;

    public ApiKeyRef(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ApiKeyRef && apiName.equals(((ApiKeyRef) other).apiName);
    }

    @Override
    public int hashCode() {
        return apiName.hashCode();
    }
}
