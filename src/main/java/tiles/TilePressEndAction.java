package tiles;

import android.view.View;

/**
 * The end of a tile's press animation: the tile returns to the scale it had before the press, and
 * then the adapter runs the tile's action.
 */
public final class TilePressEndAction implements Runnable {
    public final TileAdapter adapter;
    public final View view;
    public final float scaleX;
    public final float scaleY;
    public final TileItem item;

    public TilePressEndAction(TileAdapter adapter, View view, float scaleX, float scaleY, TileItem item) {
        this.adapter = adapter;
        this.view = view;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.item = item;
    }

    @Override
    public void run() {
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(80L).start();
        adapter.onTilePressed(view, item);
    }
}
