/*
 * Starts the system uninstaller for the "package_name" extra and handles its result. On success it
 * clears home slots whose app packages are no longer installed and sends a "reload_page" local
 * broadcast. It also prunes uninstalled apps from AllAppsFragment.appItems and removes one
 * recent-apps entry for the package. Success and failure both finish the activity.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import app.home.AllAppsFragment;
import prefs.HomePrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class UninstallOtherAppsActivity extends base.ActivityHost {

    /**
     * Stays empty without extras, and then no uninstall starts and the activity does not finish
     * itself.
     */
    public String packageName = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }


        if (getIntent().getExtras() != null) {
            packageName = getIntent().getExtras().getString("package_name");
            final Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse(
                    "package:" + packageName));
            // Asks the uninstaller to return a result, so resultCode tells success from cancel or
            // failure.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            // Request code 101 is the one onActivityResult checks.
            startActivityForResult(intent, 101);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {


                HomePrefs prefs = new HomePrefs(this,16);
                ArrayList lists = prefs.getStringList("home_apps_list");
                for (int i = 0; i < lists.size(); i++) {
                    String item = (String) lists.get(i);
                    // App entries look like TAG_APP//package//activity//user, so split[1] is the
                    // package. "tag_empty@tag_empty" has no "//", gives one part and is skipped.
                    String split[] = item.split("//");

                    if (split.length>1){

                        String type = split[0];
                        String packageName = split[1];
                        // Clears any home entry whose package is missing, not only the package
                        // just removed.
                        if (type.equalsIgnoreCase("TAG_APP") && !LauncherSettingsUtils.isPackageInstalled(this,packageName)) {
                            lists.set(i, "tag_empty@tag_empty");
                        }

                    }

                    // These calls sit inside the loop, so they run once per entry. An empty list
                    // saves nothing and sends no reload.
                    prefs.putStringList("home_apps_list",lists);
                    com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(this);

                }

                Log.d("sender", "Broadcasting message");
                Intent intent = new Intent("reload_page");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                 if (AllAppsFragment.appItems!=null && AllAppsFragment.appItems.size()>0){
                     // Removing through the iterator avoids ConcurrentModificationException during
                     // the walk.
                     Iterator iterator = AllAppsFragment.appItems.iterator();
                     while (iterator.hasNext()) {
                         AppListLoader item = (AppListLoader) iterator.next();
                         boolean installed = LauncherSettingsUtils.isPackageInstalled(this, item.packageName);
                         if (!installed) {
                             iterator.remove();
                         }
                     }

                     // The adapter is told to refresh only after pruning is done.
                     if (AllAppsFragment.appItems!=null && AllAppsFragment.adapter!=null){
                         AllAppsFragment.adapter.notifyDataSetChanged();
                     }
                  }


                ArrayList lists1 = prefs.getStringList("RECENT_APPS");
                // Pattern.quote makes the dots literal, and the lookarounds require no word
                // character or dot on either side. So "com.app" matches "com.app" but not
                // "com.app.pro" or "x.com.app".
                Pattern wholePackageName = Pattern.compile("(?<![\\w.])" + Pattern.quote(packageName) + "(?![\\w.])");
                for (int i = 0; i < lists1.size(); i++) {
                    String item = (String) lists1.get(i);
                    // Matching is by whole package name. Only the first match is removed, and then
                    // the loop stops.
                    if (wholePackageName.matcher(item).find()) {
                        // remove(Object) drops the first equal element, which is the matched item
                        // because earlier items did not match.
                        lists1.remove(item);
                        prefs.putStringList("RECENT_APPS", lists1);
                        break;
                    }
                }


                finish();

            } else {
                // A cancelled or failed uninstall changes no lists.
                finish();
            }

        }

    }


}
