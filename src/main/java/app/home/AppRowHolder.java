package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * View fields stay null until assigned; AppListAdapter fills them right after inflating the row.
 */
public final class AppRowHolder extends I0.p0_2 {

	public ShapeableImageView icon;
	public TextView label;
	public ImageView selectedIcon;
	public ImageView addIcon;

	public AppRowHolder(View itemView) {
		super(itemView);
	}
}
