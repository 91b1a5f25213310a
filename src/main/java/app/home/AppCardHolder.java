/*
 * Holds references to one card's container, icon, title and subtitle views; the constructor only
 * passes the root view to the superclass and leaves all four fields null for the caller to fill.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppCardHolder extends RecyclerView.ViewHolder {

	public LinearLayout container;
	public ShapeableImageView icon;
	public TextView title;
	public TextView subtitle;

	public AppCardHolder(View itemView) {
		super(itemView);
	}
}
