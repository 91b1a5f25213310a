package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Lists of strings kept in the default SharedPreferences, each as a JSON array under its key
 * (home_apps_list, hidden_apps_list, RECENT_APPS, MAIN_CAT_LIST, widget_page, ...). Other code
 * reads the same keys straight from the default preferences, with "NOPREFSAVED" for none.
 */
public class HomePrefs {

    public final SharedPreferences preferences;
    // Passed as 16 by every caller; the store does not depend on it.
    public final int mode;

    public HomePrefs(Context context, int mode) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.mode = mode;
    }

    // The stored list, or an empty one when the key is missing or not a JSON array.
    public ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String json = preferences.getString(key, "NOPREFSAVED");
        if (json.equals("NOPREFSAVED")) return list;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }
        return list;
    }

    public void putList(String key, ArrayList list) {
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public ArrayList<String> getStringList(String key) {
        return getList(key);
    }

    public void putStringList(String key, ArrayList list) {
        putList(key, list);
    }

    public void setList(String key, ArrayList list) {
        putList(key, list);
    }

    public void saveList(String key, ArrayList list) {
        putList(key, list);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
