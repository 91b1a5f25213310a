/*
 * Runnable that carries out one of two SearchView updates, chosen by kind.
 */
package app.holders;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchViewInternals;
import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Kind 0 refreshes the view's focused look. Every other kind clears the suggestions cursor.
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
                SearchViewInternals.updateFocusedState(this.view);
                return;
            default:
                CursorAdapter adapter = this.view.getSuggestionsAdapter();
                // The cursor is cleared only when the adapter passes the suggestions-adapter
                // check; any adapter that fails it is left unchanged.
                if (SearchViewInternals.isSuggestionsAdapter(adapter)) {
                    adapter.changeCursor(null);
                    return;
                }
                return;
        }
    }
}
