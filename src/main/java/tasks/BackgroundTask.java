/*
 * Runs one of four jobs on an AsyncTask, picked by kind: a city lookup over HTTP, reading
 * contacts, reading the call log, or loading an icon pack's icons. doInBackground does the slow
 * read on a worker thread and returns its data. onPostExecute then casts the same callback by kind
 * and hands it the data on the main thread, so the callback must have the type its kind expects or
 * the cast throws. For any other kind, neither step does anything.
 */
package tasks;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * Work that must stay off the main thread; the kind picks the job and the callback gets its result
 * back on the main thread. Kind 1 asks the weather server which city this network is in.
 */
public final class BackgroundTask extends AsyncTask<Object, Void, Object> {

    /** Told the city found by kind 1, or "" when none was found. */
    public interface CityListener {
        /**
         * Runs on the main thread, from onPostExecute.
         */
        void onCityFound(String city);
    }

    /**
     * Its type depends on kind: CityListener for 1, ShowAllIcons for 2, ContactsFragment for 3,
     * RecentsFragment for 4.
     */
    public final Object callback;
    public final int kind;

    public BackgroundTask(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The execute parameters are ignored; the job is fixed by the kind given at construction.
        switch (this.kind) {
            case 1:
                return lookUpCity();
            case 3:
                // Kind 3: read the phone's contacts, by name, for the dialer's contacts page.
                return loadContacts((app.dialer.ContactsFragment) this.callback);
            case 4:
                // Kind 4: read the call log for the dialer's recents page.
                return loadCalls(((app.dialer.RecentsFragment) this.callback).getContext());
            case 2:
                // Kind 2: read the chosen icon pack's appfilter.xml for ShowAllIcons.
                ((zennotec.launcher.orbitui.ui.customs.ShowAllIcons) this.callback).loadAppFilterIcons();
                // Kind 2 fills the activity's own data as a side effect, so there is no result to
                // pass on.
                return null;
            default:
                return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        switch (this.kind) {
            // lookUpCity catches its own failures and returns "", so the listener is always
            // called, even when no city was found.
            case 1:
                ((CityListener) this.callback).onCityFound((String) result);
                return;
            case 3: {
                // The contacts are read: the static lists take them, and the page shows them with
                // its A-Z index and search box.
                app.dialer.ContactsFragment fragment = (app.dialer.ContactsFragment) this.callback;
                // Both static lists are refilled before the fragment check. They hold the new
                // contacts even when the page is gone, and both start with the same rows.
                app.dialer.ContactsFragment.contactList.clear();
                app.dialer.ContactsFragment.contactList.addAll((java.util.ArrayList) result);
                app.dialer.ContactsFragment.allContacts.clear();
                app.dialer.ContactsFragment.allContacts.addAll((java.util.ArrayList) result);
                // If the fragment is detached or its list view does not exist yet, no adapter is
                // set; the contacts stay in the static lists.
                if (!fragment.isAdded() || fragment.contactsList == null) return;
                // The adapter gets its own copy of contactList, so changes to the adapter's list
                // do not alter the static one.
                fragment.adapter = new app.dialer.ContactAdapter(fragment, fragment.context,
                        new java.util.ArrayList(app.dialer.ContactsFragment.contactList));
                fragment.contactsList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(fragment.context));
                fragment.contactsList.setAdapter(fragment.adapter);
                // Runs ClearHighlightTask kind 23 at once, with this task as its owner, after the
                // adapter is in place.
                new zennotec.launcher.orbitui.ui.customs.ClearHighlightTask(this, 23).run();
                return;
            }
            case 4:
                ((app.dialer.RecentsFragment) this.callback).showCalls((java.util.ArrayList) result);
                return;
            case 2: {
                // The icons are read: the grid replaces the progress bar.
                zennotec.launcher.orbitui.ui.customs.ShowAllIcons activity =
                        (zennotec.launcher.orbitui.ui.customs.ShowAllIcons) this.callback;
                // The icons are loaded, so the adapter is told its data changed before the grid is
                // drawn.
                activity.progressBar.setVisibility(android.view.View.GONE);
                activity.ls.setVisibility(android.view.View.VISIBLE);
                activity.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private static java.util.ArrayList loadContacts(app.dialer.ContactsFragment fragment) {
        java.util.ArrayList contacts = new java.util.ArrayList();
        String[] projection = {android.provider.ContactsContract.Contacts._ID,
                android.provider.ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                android.provider.ContactsContract.Contacts.PHOTO_URI};
        // query may return null; the loop condition handles that, and try-with-resources does not
        // close a null resource. Rows come sorted by display name, ignoring case, so "anna" comes
        // before "Bob".
        try (android.database.Cursor cursor = fragment.context.getContentResolver().query(
                android.provider.ContactsContract.Contacts.CONTENT_URI, projection, null, null,
                android.provider.ContactsContract.Contacts.DISPLAY_NAME_PRIMARY + " COLLATE NOCASE ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                zennotec.launcher.orbitui.ui.customs.ContactItem item = new zennotec.launcher.orbitui.ui.customs.ContactItem();
                item.contactId = cursor.getLong(0);
                // A contact with no display name gets "" rather than null.
                item.name = cursor.getString(1) == null ? "" : cursor.getString(1);
                item.photoUri = cursor.getString(2);
                contacts.add(item);
            }
        } catch (Exception e) {
            // On any failure, such as a SecurityException when the contacts permission is missing,
            // the rows read so far are returned.
            Log.w("BackgroundTask", "Contacts could not be read", e);
        }
        return contacts;
    }

    // The calls, newest first: each a map of its "number" and its row "text" (name or number, then
    // the kind of call and when).
    private static java.util.ArrayList loadCalls(android.content.Context context) {
        java.util.ArrayList calls = new java.util.ArrayList();
        String[] projection = {android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.CACHED_NAME,
                android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.DATE};
        try (android.database.Cursor cursor = context.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                projection, null, null, android.provider.CallLog.Calls.DEFAULT_SORT_ORDER)) {
            // The kind names come from the call_kinds array and are indexed by the call TYPE,
            // starting at 1.
            String[] kinds = context.getResources().getStringArray(zennotec.launcher.orbitui.R.array.call_kinds);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(1);
                int type = cursor.getInt(2);
                java.util.HashMap call = new java.util.HashMap();
                call.put("number", cursor.getString(0));
                // When the name is null or empty, the number is shown instead. For type 3 with a
                // three-entry call_kinds array, kinds[2] and ", " are added. A type of 0, or one
                // above the array's length, adds no kind. The time is relative, such as "5 minutes
                // ago".
                call.put("text", (name == null || name.isEmpty() ? cursor.getString(0) : name) + "\n"
                        + (type >= 1 && type <= kinds.length ? kinds[type - 1] + ", " : "")
                        + android.text.format.DateUtils.getRelativeTimeSpanString(cursor.getLong(3)));
                calls.add(call);
            }
        } catch (Exception e) {
            Log.w("BackgroundTask", "Call log could not be read", e);
        }
        return calls;
    }

    // GET <weatherUrl>city answers {"city": "..."}.
    private static String lookUpCity() {
        String base = LauncherSettingsUtils.weatherUrl;
        // With no base configured, no request is made and the result is "".
        if (base == null || base.isEmpty()) return "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "city").openConnection();
            // A ten-second limit for connecting and for each read, so a stalled server ends the
            // task with "" instead of leaving it waiting.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                // Lines are joined without separators, which the JSON parse does not need.
                String line;
                while ((line = reader.readLine()) != null) body.append(line);
            } finally {
                // The connection is released even when reading throws.
                connection.disconnect();
            }
            // A body without "city" gives "".
            return new JSONObject(body.toString()).optString("city", "");
        } catch (Exception e) {
            // Any failure gives "": a network error, an error status (getInputStream throws for
            // these), or a body that is not JSON.
            Log.w("BackgroundTask", "City lookup failed", e);
            return "";
        }
    }
}
