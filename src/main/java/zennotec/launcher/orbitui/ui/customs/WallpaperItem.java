package zennotec.launcher.orbitui.ui.customs;

/**
 * One static or live wallpaper from the server list: its path (also its unlock key), category,
 * thumbnail path, price type ("free" or a paid tag) and download count.
 */
public class WallpaperItem {

    public String wallPath;
    public String category;
    public String thumbnailPath;
    public String type;
    public int downloads;

    public WallpaperItem(String wallPath, String category, String thumbnailPath, String type) {
        this.wallPath = wallPath;
        this.category = category;
        this.thumbnailPath = thumbnailPath;
        this.type = type;
    }
}
