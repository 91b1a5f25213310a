package zennotec.launcher.orbitui.ui.news;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.home.ListAdapter;
import app.network.NewsCallback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.ChoiceClickListener;

/**
 * The news feed: articles from the news server (the news base URL, a setting), filtered by the
 * country, category and language chosen in the filter dialog and kept in "app_prefs".
 */
public class NewsActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    /** The news list panel; DeferredActionRunnable kind 9 fades it in. */
    public View contentView;
    public View errorView;
    public TextView errorText;
    public TextView headerText;
    public ListAdapter adapter;
    public String country;
    public String category;
    public String language;

    // Filter dialog rows, in ChoiceClickListener's order: 0 all news, then choices 1-8.
    private static final int[] FILTER_LABELS = {R.string.news_filter_all, R.string.news_filter_us,
            R.string.news_filter_india, R.string.news_filter_uk, R.string.news_filter_spanish,
            R.string.news_filter_spain, R.string.news_filter_technology, R.string.news_filter_sports,
            R.string.news_filter_entertainment};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_news);
        progressBar = findViewById(R.id.news_progress);
        errorView = findViewById(R.id.news_error_view);
        errorText = findViewById(R.id.news_error_text);
        headerText = findViewById(R.id.news_header);
        headerText.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        findViewById(R.id.news_filter).setOnClickListener(v -> showFilterDialog());

        // Mode 2 keeps the articles in source and this activity in data.
        adapter = new ListAdapter();
        adapter.data = this;
        adapter.source = new ArrayList();
        RecyclerView list = findViewById(R.id.news_list);
        contentView = list;
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        android.content.SharedPreferences prefs = getSharedPreferences("app_prefs", 0);
        country = emptyToNull(prefs.getString("news_country", ""));
        category = emptyToNull(prefs.getString("news_category", ""));
        language = emptyToNull(prefs.getString("news_language", ""));
        updateHeader();
        loadNews();
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    /** The header names the filter in use. */
    public void updateHeader() {
        StringBuilder text = new StringBuilder(getString(R.string.news_title));
        for (String part : new String[]{country, category, language}) {
            if (part != null) {
                text.append(" · ").append(part);
            }
        }
        headerText.setText(text);
    }

    /** Asks the news server for the feed; NewsCallback shows the articles or the error. */
    public void loadNews() {
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        String base = LauncherSettingsUtils.newsUrl;
        if (base == null || base.isEmpty()) {
            // No server is set: nothing can be fetched.
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(R.string.news_error_generic);
            return;
        }
        NewsApi api = new Retrofit.Builder()
                .baseUrl(base.endsWith("/") ? base : base + "/")
                .addConverterFactory(GsonConverterFactory.create())
                // NewsCallback touches the views: its answers come on the main thread on any host.
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build()
                .create(NewsApi.class);
        api.getNews(country, category, language).enqueue(new NewsCallback(this));
    }

    private void showFilterDialog() {
        Dialog dialog = new Dialog(this);
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        rows.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < FILTER_LABELS.length; i++) {
            TextView row = new TextView(this);
            row.setText(FILTER_LABELS[i]);
            row.setPadding(0, padding / 2, 0, padding / 2);
            row.setTextSize(16);
            row.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
            row.setOnClickListener(new ChoiceClickListener(this, i, dialog));
            rows.addView(row);
        }
        dialog.setContentView(rows);
        dialog.show();
    }
}
