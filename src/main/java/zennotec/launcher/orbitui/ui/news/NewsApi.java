package zennotec.launcher.orbitui.ui.news;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import zennotec.launcher.orbitui.models.NewsResponse;

/**
 * The news server's feed, under the news base URL (LauncherSettingsUtils.newsUrl). An empty
 * filter value is left out of the request.
 */
public interface NewsApi {
    @GET("news")
    Call<NewsResponse> getNews(@Query("country") String country, @Query("category") String category,
                               @Query("language") String language);
}
