/*
 * Click listener with an empty body; setting it still marks a view clickable.
 */
package launcher.home;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
