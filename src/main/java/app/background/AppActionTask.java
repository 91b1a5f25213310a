/*
 * A Runnable that acts on the item at position on the home apps page; only kind 1 does anything,
 * building a translucent dialog with a card, a one-line white text field and a save button, then
 * sizing and showing it.
 */
package app.background;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.home.HomeAppsFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import zennotec.launcher.orbitui.ui.fragments.HiddenAppsHolder;

/**
 * An action on one home item, picked by kind. Kind 1 renames the folder at position: a dialog
 * with its name, saved by HiddenAppsHolder's rename mode.
 */
public final class AppActionTask implements Runnable {
    public final HomeAppsFragment fragment;
    public final int position;
    public final String label;
    public final int kind;

    public AppActionTask(HomeAppsFragment fragment, int position, String label, int kind) {
        this.fragment = fragment;
        this.position = position;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                // Stops when the fragment is detached or has no context, since the dialog and its
                // views are built from that context.
                if (!fragment.isAdded() || fragment.context == null) return;
                Dialog dialog = new Dialog(fragment.context, android.R.style.Theme_Translucent_NoTitleBar);
                // The card and the dialog window are both sized from the screen width; the window
                // takes 85% of it, e.g. 1080 px gives 918.
                int width = fragment.screenWidth;
                LinearLayout card = ActionTileFactory.createDialogCard(fragment.context, width,
                        fragment.context.getString(R.string.rename_folder), fragment.typeface);
                EditText name = new EditText(fragment.context);
                name.setText(label);
                name.setTextColor(0xFFFFFFFF);
                name.setSingleLine(true);
                card.addView(name);
                Button save = new Button(fragment.context);
                save.setText(R.string.save);
                // The save listener gets the fragment, the text field itself, the position and the
                // dialog, with mode 2.
                save.setOnClickListener(new HiddenAppsHolder(fragment, name, position, dialog, 2));
                card.addView(save);
                dialog.setContentView(card);
                if (dialog.getWindow() != null) {
                    // A transparent background leaves only the card drawn.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // A height of -2 is WRAP_CONTENT, so the window fits the card; gravity 17
                    // centers it.
                    dialog.getWindow().setLayout((int) (width * 0.85d), -2);
                    dialog.getWindow().setGravity(17);
                }
                dialog.show();
                return;
            }
        }
    }
}
