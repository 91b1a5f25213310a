/*
 * Runs on the UI thread with the sorted list from AppLoadTask and wires a new
 * SearchableItemAdapter to the views. The list shows it, typing in the search box and touching the
 * alphabet side index both forward to the adapter, and a tap on the anchor opens
 * DialogClickHandler with both dialogs. AppLoadTask passes its loadingDialog as dialog and its
 * dialog as cancelDialog.
 */
package launcher.home;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import views.AlphabetIndexView;
import categories.CategoryPageAdapter;
import categories.CategorySection;
import app.holders.DispatchingTextWatcher;
import zennotec.launcher.orbitui.ui.DialogClickHandler;

import callbacks.ProductCallback;

public final class SearchSetupTask implements Runnable {
    public final CategoryPageAdapter owner;
    public final ArrayList apps;
    public final TextView anchor;
    public final RecyclerView listView;
    public final CategorySection category;
    public final EditText searchBox;
    public final AlphabetIndexView sideIndex;
    public final Dialog dialog, cancelDialog;

    public SearchSetupTask(CategoryPageAdapter owner, ArrayList apps, TextView anchor, RecyclerView listView, EditText searchBox, AlphabetIndexView sideIndex, CategorySection category, Dialog dialog, Dialog cancelDialog) {
        this.owner = owner;
        this.apps = apps;
        this.anchor = anchor;
        this.listView = listView;
        this.searchBox = searchBox;
        this.sideIndex = sideIndex;
        this.category = category;
        this.dialog = dialog;
        this.cancelDialog = cancelDialog;
    }

    @Override
    public void run() {
        CategoryPageAdapter owner = this.owner;
        SearchableItemAdapter searchAdapter = new SearchableItemAdapter(owner, apps);
        searchAdapter.callback = new ProductCallback(searchAdapter, 11, anchor);
        listView.setAdapter(searchAdapter);
        // addTextChangedListener adds rather than replaces, so running this task twice on the same
        // search box leaves two watchers on it.
        searchBox.addTextChangedListener(new DispatchingTextWatcher(searchAdapter, 3));
        
        sideIndex.setOnAlphabetListener(new ProductCallback(searchAdapter, 12, listView));
        
        
        anchor.setOnClickListener(new DialogClickHandler(owner, category, searchAdapter, dialog, cancelDialog));
    }
}
