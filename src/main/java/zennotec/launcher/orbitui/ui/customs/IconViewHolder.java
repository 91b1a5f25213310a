/*
 * ViewHolder with a single ImageView, used for icon grid cells.
 */
package zennotec.launcher.orbitui.ui.customs;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    /**
     * icon starts null and must be assigned by the code that builds the holder.
     */
    public IconViewHolder(View itemView) {
        super(itemView);
    }
}
