/*
 * Handles a click in one of two ways, chosen by which constructor built it. For the icon editor it
 * opens ShowAllIcons for the icon-pack name at index in the payload list. For the news screen it
 * turns the clicked index into a country, category and language filter and saves that filter in
 * "app_prefs". It then empties the adapter, reloads the news and dismisses the payload dialog.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.home.ListAdapter;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

import java.util.ArrayList;

public final class ChoiceClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors: 0 for the icon-pack list, 1 for a news filter choice. onClick
     * treats any value other than 0 as the news case.
     */
    public final int kind;
    public final Activity activity;
    /**
     * An ArrayList of pack names when kind is 0 and a Dialog when kind is 1; onClick casts it to
     * match.
     */
    public final Object payload;
    public final int index;

    public ChoiceClickListener(EditIconActivity activity, ArrayList payload, int index) {
        this.kind = 0;
        this.activity = activity;
        this.payload = payload;
        this.index = index;
    }

    public ChoiceClickListener(NewsActivity activity, int index, Dialog payload) {
        this.kind = 1;
        this.activity = activity;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                EditIconActivity activity = (EditIconActivity) this.activity;
                Intent intent = new Intent(activity, ShowAllIcons.class);
                // The element at index must be a String; an index out of range throws before the
                // activity is started.
                intent.putExtra("pack", (String) ((ArrayList) this.payload).get(this.index));
                activity.startActivity(intent);
                return;
            default:
                NewsActivity newsActivity = (NewsActivity) this.activity;
                int index = this.index;
                // All three filters are cleared first so no part of a previous choice survives. An
                // index outside 1–8, such as 0, leaves all three null. For example, index 4 sets
                // only language to "spanish", and country and category stay null.
                newsActivity.country = null;
                newsActivity.category = null;
                newsActivity.language = null;
                switch (index) {
                    case 1:
                        newsActivity.country = "united states";
                        newsActivity.language = "english";
                        break;
                    case 2:
                        newsActivity.country = "india";
                        newsActivity.language = "english";
                        break;
                    case 3:
                        newsActivity.country = "united kingdom";
                        newsActivity.language = "english";
                        break;
                    case 4:
                        newsActivity.language = "spanish";
                        break;
                    case 5:
                        newsActivity.country = "spain";
                        newsActivity.language = "spanish";
                        break;
                    case 6:
                        newsActivity.category = "technology";
                        newsActivity.language = "english";
                        break;
                    case 7:
                        newsActivity.category = "sports";
                        newsActivity.language = "english";
                        break;
                    case 8:
                        newsActivity.category = "entertainment";
                        newsActivity.language = "english";
                        break;
                }
                // Mode 0 is MODE_PRIVATE. A null filter is stored as "" so that the three keys
                // always hold a string.
                SharedPreferences.Editor editor = newsActivity.getSharedPreferences("app_prefs", 0).edit();
                String country = newsActivity.country;
                if (country == null) {
                    country = "";
                }
                SharedPreferences.Editor countryEditor = editor.putString("news_country", country);
                String category = newsActivity.category;
                if (category == null) {
                    category = "";
                }
                SharedPreferences.Editor categoryEditor = countryEditor.putString("news_category", category);
                String language = newsActivity.language;
                categoryEditor.putString("news_language", language != null ? language : "").apply();
                // The header is updated and the list is emptied and redrawn before loadNews, so
                // items from the old filter are not shown while the new ones load.
                newsActivity.updateHeader();
                ListAdapter listAdapter = newsActivity.adapter;
                listAdapter.source = new ArrayList();
                listAdapter.notifyDataSetChanged();
                newsActivity.loadNews();
                ((Dialog) this.payload).dismiss();
                return;
        }
    }
}
