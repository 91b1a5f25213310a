package shortcuts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the shortcut picker: the app's name and icon. */
public final class ShortcutViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;

    public ShortcutViewHolder(View itemView) {
        super(itemView);
    }
}
