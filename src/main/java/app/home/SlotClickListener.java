/*
 * Handles clicks in three ways, chosen by mode. Modes 0 and 1 dismiss the slot picker sheet and
 * start the app or icon picker for a result on BottomWidgetFragment, encoding the slot in the
 * request code. Any other mode cycles the size of a widget-page entry, saves the list, resizes the
 * hosted widget through AppWidgetManager options and redraws the row. host and target are untyped
 * and are cast according to the mode.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import zennotec.launcher.orbitui.ui.MultiTypeAdapter;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SlotClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;
    public final Object target;
    public final int id;

    public SlotClickListener(Object host, Object target, int id, int mode) {
        this.mode = mode;
        this.host = host;
        this.target = target;
        this.id = id;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = this.id;
        Object target = this.target;
        Object host = this.host;
        switch (this.mode) {
            case 0: {
                BottomWidgetFragment current = BottomWidgetFragment.instance;
                BottomWidgetFragment fragment = (BottomWidgetFragment) host;
                BottomSheetDialog dialog = (BottomSheetDialog) target;
                dialog.dismiss();
                // Slots 1 to 3 map to 101 to 103, and any other id maps to 104.
                // BottomWidgetFragment.onActivityResult decodes the same codes.
                fragment.startActivityForResult(new Intent(fragment.context, AppPickerActivity.class), id == 1 ? 101 : id == 2 ? 102 : id == 3 ? 103 : 104);
                return;
            }
            case 1: {
                BottomWidgetFragment current = BottomWidgetFragment.instance;
                BottomWidgetFragment fragment = (BottomWidgetFragment) host;
                BottomSheetDialog dialog = (BottomSheetDialog) target;
                dialog.dismiss();
                // Same mapping for the icon picker: 111 to 113, and 114 for any other id.
                fragment.startActivityForResult(new Intent(fragment.context, IconPickerActivity.class), id == 1 ? 111 : id == 2 ? 112 : id == 3 ? 113 : 114);
                return;
            }
            default: {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) host;
                view.performHapticFeedback(1);
                int position = ((WidgetPageViewHolder) target).getAdapterPosition();
                // -1 means the holder is no longer bound to a row, so the click is ignored.
                if (position != -1) {
                    WidgetPageFragment widgetPageFragment = (WidgetPageFragment) multiTypeAdapter.owner;
                    // Entries have the form "TAG_WIDGET//id//size". Only a three-part entry has a
                    // size to cycle from.
                    String[] parts = widgetPageFragment.widgetList.get(position).split("//");
                    // Cycle to the next widget size
                    String newSize = "medium";
                    if (parts.length == 3) {
                        String currentSize = parts[2];
                        if (currentSize.equalsIgnoreCase("small")) {
                            newSize = "medium";
                        } else if (currentSize.equalsIgnoreCase("medium")) {
                            newSize = "large";
                        } else {
                            newSize = currentSize.equalsIgnoreCase("large") ? "extra large" : "small";
                        }
                    }
                    // The entry is rebuilt from this listener's id and saved before the widget is
                    // resized, so the stored size survives a resize failure.
                    String tag = "TAG_WIDGET//" + id + "//" + newSize;
                    widgetPageFragment.widgetList.set(position, tag);
                    widgetPageFragment.prefs.putList("widget_page", widgetPageFragment.widgetList);
                    // Height is a percentage of screen height: small 13, medium 19, large 24,
                    // extra large 38. Width is always 70%. Example: on a 1080×2400 screen at
                    // density 3, large gives 576 px and 192 dp high, and 756 px and 252 dp wide.
                    int heightPercent = newSize.equalsIgnoreCase("medium") ? 19 : newSize.equalsIgnoreCase("large") ? 24 : newSize.equalsIgnoreCase("extra large") ? 38 : 13;
                    try {
                        if (MyApplication.appWidgetManager != null) {
                            Context context = (Context) multiTypeAdapter.source;
                            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                            int heightPixels = displayMetrics.heightPixels;
                            int widthPixels = displayMetrics.widthPixels;
                            int heightPx = (int) ((heightPercent * heightPixels) / 100.0f);
                            int widthPx = (int) ((widthPixels * 70) / 100.0f);
                            float density = displayMetrics.density;
                            int heightDp = (int) (heightPx / density);
                            int widthDp = (int) (widthPx / density);
                            Bundle bundle = new Bundle();
                            // Minimum and maximum are set equal, so the widget is given one exact
                            // size.
                            bundle.putInt("appWidgetMinWidth", widthDp);
                            bundle.putInt("appWidgetMaxWidth", widthDp);
                            bundle.putInt("appWidgetMinHeight", heightDp);
                            bundle.putInt("appWidgetMaxHeight", heightDp);
                            MyApplication.appWidgetManager.updateAppWidgetOptions(id, bundle);
                        }
                    } catch (Exception e) {
                        // A failed resize is only logged; the row below is still redrawn with the
                        // new size.
                        Log.e("WidgetResize", "Failed to update options", e);
                    }
                    widgetPageFragment.adapter.notifyItemChanged(position);
                    return;
                }
                return;
            }
        }
    }
}
