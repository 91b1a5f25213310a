package tiles;

/** One tile of a tile grid; the adapter that lists it decides what a press does. */
public class TileItem {
}
