/*
 * Plain data for one HUD theme, with no behaviour of its own. Whatever loads a theme fills the
 * public mutable fields, and the screens that draw the HUD read them. The nested ThemeAssets holds
 * one image URL per HUD element, so a screen looks up an image through a field rather than
 * building a file name.
 */
package zennotec.launcher.orbitui.themes;

/**
 * A HUD theme: its id (also the folder name under files/orbit_themes, or "local_huds" for the bundled
 * one), its name, and the URLs of its images.
 */
public class Theme {

    /**
     * Every field starts as null, Java's default, until a loader sets it. Readers must therefore
     * expect null in a theme that was created but not filled.
     */
    public String id;
    public String name;
    public boolean isTinted;
    /**
     * Null until a loader sets it. Code that reads an image must check both this object and the
     * field it wants.
     */
    public ThemeAssets assets;

    /** The image URLs of one theme (file:// paths or file:///android_asset/huds/ URLs). */
    public static class ThemeAssets {
        /**
         * Each field holds one image URL and stays null when the theme gives none. The field names
         * are used exactly as the screens read them.
         */
        public String allAppsIconAdd;
        public String allAppsIconDisplay;
        public String allAppsIconFilter;
        public String allAppsIconSettings;
        public String allAppsOuterCircleE;
        public String allAppsPageBack;
        public String allAppsSearchCircle;
        public String allAppsSearchIcon;
        public String arrayCircle;
        public String bottomWidBack;
        public String bottomWidgetTwoBack;
        public String categoryAddIcon;
        public String categoryBoxBack;
        public String categoryCheckIcon;
        public String categoryEditIcon;
        public String categoryFullViewBoxBack;
        public String categoryHeaderBack;
        public String chakka;
        public String chakkaAllApps;
        public String chakkaWidget;
        public String golaCenterBottom;
        public String golaCenterLeft;
        public String golaCenterRight;
        public String golaCenterTop;
        public String icHudRemove;
        public String innerCircleDull;
        public String micIcon;
        public String newAppsContainer;
        public String or1a;
        public String or2;
        public String outerLineGolaBottom;
        public String outerLineGolaBottomDots;
        public String outerLineGolaLeft;
        public String outerLineGolaLeftDots;
        public String outerLineGolaRight;
        public String outerLineGolaRightDots;
        public String outerLineGolaTop;
        public String outerLineGolaTopDots;
        public String recentAppsContainer;
        public String searchLay;
        public String searchMicIcon;
        public String searchSearchIcon;
        public String topWidgetOneBack;
        public String util1Home;
        public String util1Search;
        public String util1Weather;
        public String util2;
        public String util3;
        public String util4;
        public String util5;
        public String util6;
        public String utilApps;
        public String utilWidgets;
        public String weatherFullGlow;
        public String weatherFullNet;
        public String weatherFullNormal;
        public String weatherNetBackground;
        public String widgetAddIcon;
        public String widgetPageBack;
        public String widgetRefreshIcon;
        public String widgetRoundedBg;
    }
}
