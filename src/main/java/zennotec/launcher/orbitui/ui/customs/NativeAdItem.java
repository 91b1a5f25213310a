package zennotec.launcher.orbitui.ui.customs;

/**
 * One parallax (3D) wallpaper from the server list: the original and depth images, a thumbnail,
 * whether it is paid, and its download count. The id is its unlock key.
 */
public class NativeAdItem {

    public String id;
    public String title;
    public String category;
    public String originalPath;
    public String depthPath;
    public String thumbPath;
    public boolean isPaid;
    public int downloads;
}
