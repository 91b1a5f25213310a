package zennotec.launcher.orbitui.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The news server's answer: whether it succeeded, and the articles. */
public class NewsResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("data")
    private List<NewsArticle> data;

    public boolean isSuccess() {
        return success;
    }

    public List<NewsArticle> getData() {
        return data;
    }
}
