package zennotec.launcher.orbitui.ui.customs;

/**
 * One icon of an icon pack: the component named in its appfilter.xml, the drawable id inside the
 * pack, the pack's package and the app the icon is for.
 */
public class IconEntry {

    public String componentName;
    public Integer drawableId;
    public String packName;
    public String appPackage;
}
