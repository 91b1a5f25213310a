package androidx.appcompat.widget;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * AppCompat keeps these SearchView steps package-private; the app's SearchView text watcher
 * (DispatchingTextWatcher 0) and runnables (SearchViewTask) reach them here.
 */
public final class SearchViewInternals {
    private SearchViewInternals() {
    }

    /**
     * Takes the view's current text as the query and updates the submit, voice and close buttons
     * and the submit area, then tells the query listener.
     */
    public static void onTextChanged(SearchView searchView, CharSequence newText) {
        searchView.onTextChanged(newText);
    }

    /**
     * Gives the search plate and submit area the focused or unfocused look.
     */
    public static void updateFocusedState(SearchView searchView) {
        searchView.updateFocusedState();
    }

    /**
     * True for the adapter that SearchView builds for searchable suggestions.
     */
    public static boolean isSuggestionsAdapter(CursorAdapter adapter) {
        return adapter instanceof SuggestionsAdapter;
    }
}
