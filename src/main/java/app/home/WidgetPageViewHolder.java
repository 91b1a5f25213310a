/*
 * Holds the views of one row in the widget page list, including the container that is animated
 * away and the buttons for moving and deleting. All fields start null and are set by the code that
 * creates the holder.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class WidgetPageViewHolder extends RecyclerView.ViewHolder {
    public ImageView arrow;
    public LinearLayout controls;
    public RelativeLayout container;
    public View divider;
    public ObjectAnimator animator;
    public ImageView deleteButton;
    public LinearLayout labelLayout;
    public RelativeLayout root;
    public ImageView moveButton;
    public ImageView preview;

    public WidgetPageViewHolder(View view) {
        super(view);
    }
}
