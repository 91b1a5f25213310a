/*
 * Handles the three buttons of the categories page, picked by mode. Adding a category asks for a
 * name and appends it to the stored MAIN_CAT_LIST before reloading the page. Reset asks first and
 * then runs CategoryLoadTask kind 1 on the fragment's executor.
 */
package launcher.home;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.home.HomePagerFragment;
import zennotec.launcher.orbitui.R;

import java.util.ArrayList;

/**
 * The categories page buttons: 0 adds a category (asks its name), 1 goes back to the home centre,
 * 2 (the title) offers to reset the categories to the defaults (CategoryLoadTask 1).
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryFragment fragment;
    public final int mode;

    public CategoryClickListener(CategoryFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                EditText input = new EditText(fragment.context);
                input.setHint(R.string.category_name_hint);
                new AlertDialog.Builder(fragment.context)
                        .setTitle(R.string.add_category)
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            // The name is trimmed. A blank name closes the dialog and changes
                            // nothing.
                            String name = input.getText().toString().trim();
                            if (name.isEmpty()) return;
                            // The list is read, extended and written back as a whole. The new
                            // category is a bare "CAT_NAME//" header with no app lines under it
                            // yet.
                            ArrayList<String> list = fragment.store.getList("MAIN_CAT_LIST");
                            list.add("CAT_NAME//" + name);
                            fragment.store.putList("MAIN_CAT_LIST", list);
                            // Reloads the page, so the new section appears from the saved list.
                            fragment.loadAppsAsync();
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return;
            }
            case 1: {
                Fragment parent = fragment.getParentFragment();
                // Only a HomePagerFragment parent can scroll. Under any other parent the tap does
                // nothing.
                if (parent instanceof HomePagerFragment) ((HomePagerFragment) parent).scrollToCenterPage();
                return;
            }
            default:
                // Any mode other than 0 and 1 ends here. The dialog is kept on the fragment
                // because CategoryLoadTask kind 1 hands it to DispatchTask 20 to be closed once
                // the defaults are stored again.
                fragment.dialog = new AlertDialog.Builder(fragment.context)
                        .setTitle(R.string.reset_categories)
                        .setMessage(R.string.reset_categories_message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> fragment.executor.execute(new CategoryLoadTask(fragment, 1)))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
        }
    }
}
