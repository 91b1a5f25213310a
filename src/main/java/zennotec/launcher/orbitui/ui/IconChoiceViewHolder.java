/*
 * Holds the icon, label and radio button of one icon-choice row; the constructor does not look
 * them up, so they stay null until assigned from outside.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconChoiceViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;
    public RadioButton radio;

    public IconChoiceViewHolder(View view) {
        super(view);
    }
}
