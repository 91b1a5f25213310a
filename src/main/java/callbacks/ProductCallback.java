package callbacks;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import app.background.DispatchTask;

import app.home.AppListAdapter;
import views.AlphabetIndexView;
import zennotec.launcher.orbitui.ui.AppListLoader;

/**
 * A callback shared by several screens; the kind picks what it answers and the types of owner and
 * extra.
 */
public final class ProductCallback implements AlphabetIndexView.OnAlphabetListener, OnCompleteListener {
    public final Object owner;
    public final int kind;
    public final Object extra;

    public ProductCallback(Object owner, int kind, Object extra) {
        this.owner = owner;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void onLetterSelected(String letter) {
        switch (this.kind) {
            case 11: {
                // Category chooser: a row was checked or unchecked (no letter); the save anchor
                // shows how many apps are checked.
                int checked = 0;
                for (launcher.home.SearchableItem item : ((launcher.home.SearchableItemAdapter) this.owner).items) {
                    if (item.selected) checked++;
                }
                TextView anchor = (TextView) this.extra;
                anchor.setText(anchor.getContext().getString(zennotec.launcher.orbitui.R.string.save_count, checked));
                return;
            }
            case 12: {
                // Category chooser index: scroll to the first shown app under the letter.
                ArrayList<launcher.home.SearchableItem> rows = ((launcher.home.SearchableItemAdapter) this.owner).filteredItems;
                for (int i = 0; i < rows.size(); i++) {
                    String label = rows.get(i).label;
                    boolean digit = letter.equals("#") && !label.isEmpty() && !Character.isLetter(label.charAt(0));
                    if (digit || label.toUpperCase().startsWith(letter)) {
                        ((RecyclerView) this.extra).scrollToPosition(i);
                        return;
                    }
                }
                return;
            }
            case 14: {
                // Folder app picker: scroll to the first app whose label starts with the letter.
                ArrayList apps = ((AppListAdapter) this.owner).apps;
                for (int i = 0; i < apps.size(); i++) {
                    String label = ((AppListLoader) apps.get(i)).label;
                    boolean digit = letter.equals("#") && !label.isEmpty() && !Character.isLetter(label.charAt(0));
                    if (digit || label.toUpperCase().startsWith(letter)) {
                        ((RecyclerView) this.extra).scrollToPosition(i);
                        return;
                    }
                }
                return;
            }
        }
    }

    // Kind 6: Remote Config finished fetching for a billing page (owner); DispatchTask 10 applies
    // the subscription option from the config (extra) and queries the products.
    @Override
    public final void onComplete(Task task) {
        if (this.kind == 6) {
            new DispatchTask(this.owner, 10, this.extra).run();
        }
    }
}
