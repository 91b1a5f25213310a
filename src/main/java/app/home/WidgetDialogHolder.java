/*
 * Holds a WidgetPageFragment together with its Dialog; both constructors store only these two, and
 * the list passed to the three-argument constructor is not kept.
 */
package app.home;

import android.app.Dialog;

import java.util.ArrayList;

public final class WidgetDialogHolder {
    public final WidgetPageFragment fragment;
    public final Dialog dialog;

    public WidgetDialogHolder(WidgetPageFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public WidgetDialogHolder(WidgetPageFragment fragment, Dialog dialog, ArrayList list) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
