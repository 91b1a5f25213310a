package tiles;

import android.view.View;

/** Lists tiles and runs the action of a pressed tile. */
public interface TileAdapter {
    void onTilePressed(View view, TileItem item);
}
