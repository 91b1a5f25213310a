/*
 * Narrows the contacts adapter's items to those whose name contains the query, ignoring case, and
 * gives the result to the adapter as filteredItems. Filter runs performFiltering on its worker
 * thread and publishResults on the UI thread, so the list is built off the main thread and only
 * swapped in and redrawn on it.
 */
package i0;

import android.widget.Filter;

import java.util.ArrayList;

import app.dialer.ContactAdapter;
import zennotec.launcher.orbitui.ui.customs.ContactItem;

/**
 * Filters the contacts page: the contacts whose name holds the query, ignoring case; an empty
 * query gives the whole list back.
 */
public final class ContactFilter extends Filter {
    public final ContactAdapter adapter;

    public ContactFilter(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList source = adapter.items;
        ArrayList result;
        // A null or empty query passes the items list itself, not a copy, so filteredItems then is
        // the same list as items.
        if (constraint == null || constraint.length() == 0) {
            result = source;
        } else {
            String query = constraint.toString().toLowerCase();
            result = new ArrayList();
            for (Object item : source) {
                String name = ((ContactItem) item).name;
                // Contacts with a null name never match a non-empty query.
                if (name != null && name.toLowerCase().contains(query)) {
                    result.add(item);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = result;
        results.count = result.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.filteredItems = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
    }
}
