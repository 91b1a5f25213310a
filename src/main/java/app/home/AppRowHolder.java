/*
 * Holds one app row's icon, label, selected marker and add marker;
 * AppListAdapter.onCreateViewHolder fills the fields and onBindViewHolder reads them.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppRowHolder extends RecyclerView.ViewHolder {

	public ShapeableImageView icon;
	public TextView label;
	public ImageView selectedIcon;
	public ImageView addIcon;

	public AppRowHolder(View itemView) {
		super(itemView);
	}
}
