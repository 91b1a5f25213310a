/*
 * Callback interface with two notifications: app data changed and icons loaded.
 */
package zennotec.launcher.orbitui.ui.customs;

public interface AppListCallback {
    void onDataChanged();
    void onIconsLoaded();
}
