package app.home;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.fragments.NativeAdViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * AppPickerAdapter.java
 * <p>
 * Simple RecyclerAdapter that renders a list of app group names (used when
 * picking a group of apps to add to a home folder). Each item is a TextView that
 * fires AppPickClickListener on click to load and save the corresponding app list.
 */
public final class AppPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Group names. In AppPickClickListener each one is also a prefs key and the base name of an
     * asset file.
     */
    public final List<String> items;
    public final Dialog dialog;
    public final HomeAppsFragment host;
    public final int position;
    public final ArrayList<String> folderApps;
    /**
     * Passed as the listener's pick dialog, which is dismissed only after apps were added. The
     * dialog above is dismissed on every click.
     */
    public final Dialog cancelDialog;

    public AppPickerAdapter(HomeAppsFragment host, List<String> items, Dialog dialog, int position, ArrayList<String> folderApps, Dialog cancelDialog) {
        this.host = host;
        this.items = items;
        this.dialog = dialog;
        this.folderApps = folderApps;
        this.cancelDialog = cancelDialog;
        this.position = position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        TextView textView = (TextView) baseViewHolder.itemView;
        String filePath = this.items.get(i);
        textView.setText(filePath);
        textView.setOnClickListener(new AppPickClickListener(this, dialog, position, folderApps, cancelDialog, filePath));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        TextView textView = new TextView(host.context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        textView.setPadding(30, 30, 30, 30);
        // -1 is opaque white, 0xFFFFFFFF.
        textView.setTextColor(-1);
        textView.setTextSize(16.0f);
        textView.setTypeface(host.typeface);
        return new NativeAdViewHolder(textView);
    }
}
