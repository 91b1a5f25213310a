/*
 * Row holder for LanguageAdapter; the adapter assigns title and check after construction instead
 * of looking them up in the view.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class OptionViewHolder extends RecyclerView.ViewHolder {

    public TextView title;

    public ImageView check;

    public OptionViewHolder(View view) {
        super(view);
    }
}
