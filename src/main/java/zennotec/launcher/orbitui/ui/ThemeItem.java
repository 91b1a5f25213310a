/*
 * Data for one LanguageAdapter row: the title text, and selected, which shows the check.
 */
package zennotec.launcher.orbitui.ui;

public final class ThemeItem {

    public String title;
    public String packageName;
    public boolean selected;
}
