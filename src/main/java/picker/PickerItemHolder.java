package picker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A picker row: its item, the check mark shown while selected, and its adapter.
 */
public class PickerItemHolder extends RecyclerView.ViewHolder {
    public PickerItem item;
    public final View checkMark;
    public final PickerAdapter adapter;

    public PickerItemHolder(View itemView, View checkMark, PickerAdapter adapter) {
        super(itemView);
        this.checkMark = checkMark;
        this.adapter = adapter;
    }
}
