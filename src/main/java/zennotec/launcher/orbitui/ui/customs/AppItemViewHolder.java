/*
 * Holds the views of one app row in a RecyclerView list: a container, a round-capable icon and a
 * text label.
 */
package zennotec.launcher.orbitui.ui.customs;


import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppItemViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public ShapeableImageView iconImage;
    public TextView label;
    /**
     * The constructor leaves container, iconImage and label null; whoever creates the holder must
     * assign them before they are read.
     */
    public AppItemViewHolder(View itemView) {
        super(itemView);
    }
}
