/*
 * Handles a tap on an icon pack row. The row's package name and label become the current icon pack
 * on the icon-pack screen, which then saves it and refreshes its preview icons and summary.
 * Afterwards the bottom-sheet picker is dismissed and the adapter is told its data changed, so
 * every row rebinds.
 */
package zennotec.launcher.orbitui.ui;

import android.content.pm.ResolveInfo;
import android.view.View;

import pickers.ProductCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Both action branches run the same steps, so any action code gives the same result.
 */
public final class IconPackItemClickListener implements View.OnClickListener {
    public final int action;
    public final MultiTypeAdapter adapter;
    public final ResolveInfo resolveInfo;
    public final CharSequence label;

    public IconPackItemClickListener(MultiTypeAdapter adapter, ResolveInfo resolveInfo, CharSequence label, int action) {
        this.action = action;
        this.adapter = adapter;
        this.resolveInfo = resolveInfo;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                MultiTypeAdapter multiTypeAdapter = this.adapter;
                // The package name comes from the resolved activity's info, and the label is
                // converted to a plain string.
                String packageName = this.resolveInfo.activityInfo.packageName;
                String iconPackName = this.label.toString();
                ProductCallback productCallback = (ProductCallback) multiTypeAdapter.source;
                IconPackActivity2 iconPackActivity2 = (IconPackActivity2) productCallback.activity;
                iconPackActivity2.iconPackPackage = packageName;
                iconPackActivity2.iconPackName = iconPackName;
                // Package and name are set on the activity first; saveIconPack, loadPreviewIcons
                // and updateSummary then run in that order.
                iconPackActivity2.saveIconPack();
                iconPackActivity2.loadPreviewIcons();
                iconPackActivity2.updateSummary();
                ((BottomSheetDialog) productCallback.dialog).dismiss();
                multiTypeAdapter.notifyDataSetChanged();
                break;
            default:
                MultiTypeAdapter multiTypeAdapter2 = this.adapter;
                String packageName2 = this.resolveInfo.activityInfo.packageName;
                String iconPackName2 = this.label.toString();
                ProductCallback productCallback2 = (ProductCallback) multiTypeAdapter2.source;
                IconPackActivity2 iconPackActivity22 = (IconPackActivity2) productCallback2.activity;
                iconPackActivity22.iconPackPackage = packageName2;
                iconPackActivity22.iconPackName = iconPackName2;
                iconPackActivity22.saveIconPack();
                iconPackActivity22.loadPreviewIcons();
                iconPackActivity22.updateSummary();
                ((BottomSheetDialog) productCallback2.dialog).dismiss();
                multiTypeAdapter2.notifyDataSetChanged();
                break;
        }
    }
}
