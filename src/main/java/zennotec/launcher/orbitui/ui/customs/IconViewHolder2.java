/*
 * RecyclerView holder with one ImageView field; the constructor does not set icon, so it stays
 * null until assigned elsewhere.
 */
package zennotec.launcher.orbitui.ui.customs;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

public final class IconViewHolder2 extends RecyclerView.ViewHolder {
    public ImageView icon;

    public IconViewHolder2(View v) {
        super(v);
    }
}
