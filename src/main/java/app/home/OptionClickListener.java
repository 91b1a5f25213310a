/*
 * Handles a tile click in HomeTilesFragment by passing the tile's row and a title string to
 * showSection, choosing the section number from action.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;

import zennotec.launcher.orbitui.R;

public final class OptionClickListener implements View.OnClickListener {

    /**
     * Chosen when the listener is built; every value outside 0 to 4, negatives included, takes the
     * default branch.
     */
    public final int action;
    public final HomeTilesFragment fragment;
    /**
     * Passed unchanged to showSection along with the section number and title.
     */
    public final LinearLayout row;

    public OptionClickListener(HomeTilesFragment fragment, LinearLayout row, int action) {
        this.action = action;
        this.fragment = fragment;
        this.row = row;
    }

	@Override
	public final void onClick(View v) {
		// Action and section numbers differ: 0 shows section 0, 1 shows 2, 2 shows 3, 3 shows 4,
		// and 4 shows 7. Any other action shows section 8, the home settings. Each title is the
		// one HomeTilesFragment gives that tile.
		switch(action) {
			case 0:
				String recentlyInstalled = fragment.getString(R.string.home_page_image);
				fragment.showSection(0, row, recentlyInstalled);
				break;
			case 1:
				String favoriteApps = fragment.getString(R.string.app_name_background);
				fragment.showSection(2, row, favoriteApps);
				break;
			case 2:
				String frequentApps = fragment.getString(R.string.menu_item_return_animation);
				fragment.showSection(3, row, frequentApps);
				break;
			case 3:
				String callsRecorder = fragment.getString(R.string.menu_item_animation_);
				fragment.showSection(4, row, callsRecorder);
				break;
			case 4:
				String rssFeed = fragment.getString(R.string.music_widget);
				fragment.showSection(7, row, rssFeed);
				break;
			default:
				String hiddenApps = fragment.getString(R.string.top_bottom_apps);
				fragment.showSection(8, row, hiddenApps);
				break;
		}
	}
}
