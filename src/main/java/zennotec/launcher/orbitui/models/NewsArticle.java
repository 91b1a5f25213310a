/*
 * A Gson target for one news item: each private field is filled from the JSON key named in its
 * SerializedName, and the getters only read the fields. A field whose key is absent from the JSON
 * stays null.
 */
package zennotec.launcher.orbitui.models;

import com.google.gson.annotations.SerializedName;

/** One article of the news feed, as the news server sends it. */
public class NewsArticle {
    @SerializedName("title")
    private String title;
    @SerializedName("link")
    private String link;
    @SerializedName("description")
    private String description;
    @SerializedName("pubDate")
    private String pubDate;
    /**
     * The snake-case keys "image_url" and "source_id" map onto camel-case fields.
     */
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("source_id")
    private String sourceId;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSourceId() {
        return sourceId;
    }
}
