/*
 * Opens a screen from the home tiles: actions 0 and 1 open the wallpaper container at a starting
 * tab, and any other action opens the icon pack screen, each started from the fragment.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;

public final class ShortcutClickListener implements View.OnClickListener {

    public final int action;
    public final HomeTilesFragment fragment;

    public ShortcutClickListener(HomeTilesFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				Intent intent = new Intent(fragment.context, WallpaperContainerActivity.class);
				// The start_tab extra equals the action value, so action 0 opens tab 0 and action
				// 1 opens tab 1.
				intent.putExtra("start_tab", 0);
				fragment.startActivity(intent);
				break;
			case 1:
				Intent intent1 = new Intent(fragment.context, WallpaperContainerActivity.class);
				intent1.putExtra("start_tab", 1);
				fragment.startActivity(intent1);
				break;
			default:
				// Every action value other than 0 and 1, negatives included, lands here.
				fragment.startActivity(new Intent(fragment.context, IconPackActivity.class));
				break;
		}
	}
}
