/*
 * View holder for one app row; HomeSlotSelector fills both view fields when it creates the row and
 * sets them on each bind.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One app row of the home-slot picker (HomeSlotSelector). */
public final class PerformanceTracker extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;

    public PerformanceTracker(View itemView) {
        super(itemView);
    }
}
