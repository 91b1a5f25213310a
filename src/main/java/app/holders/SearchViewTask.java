package app.holders;

import androidx.appcompat.widget.SearchView;

import app.cursor.CursorBackedAdapter;

/**
 * Kind 0 calls u on the view. Every other kind clears the suggestions cursor.
 */
public final class SearchViewTask implements Runnable {
    public final int kind;
    public final SearchView view;

    public SearchViewTask(SearchView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.view.u();
                return;
            default:
                SearchView view = this.view;
                CursorBackedAdapter adapter = view.e0;
                // Only a SearchSuggestionsAdapter has its cursor set to null. Any other adapter is
                // left as is.
                if (adapter instanceof SearchSuggestionsAdapter) {
                    adapter.changeCursor(null);
                    return;
                }
                return;
        }
    }
}
