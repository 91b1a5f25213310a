/*
 * Holds the four views of one contact row; they start null and are filled by
 * ContactAdapter.onCreateViewHolder right after construction.
 */
package app.dialer;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView letter;
    public LinearLayout container;

    public ContactViewHolder(View view) {
        super(view);
    }
}
