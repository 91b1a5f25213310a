package paths;

/** Builds the URL of one theme image from the theme folder's base URL. */
public class AssetUrls {

    /** The base ends with "/"; a base that lacks it gets one. */
    public static String resolve(String base, String fileName) {
        if (base == null || fileName == null) {
            return null;
        }
        return base.endsWith("/") ? base + fileName : base + "/" + fileName;
    }
}
