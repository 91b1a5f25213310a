/*
 * Launches the app the user picks from a dialog list. The clicked label is looked up in a
 * label-to-"package//class" map, and the entry is split into a component and started as a launcher
 * activity in a new task. On success it sets the activity's openedMusicApp flag and closes the
 * dialog. If no such activity exists, it shows a short error toast and leaves the dialog open.
 */
package app.norlato;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppPickerItemClickListener implements AdapterView.OnItemClickListener {
        public final NorlaToActivity activity;
        public final ArrayList labels;
        /**
         * Maps each label to a "package//class" string; every value must contain the "//"
         * separator so that split yields two parts.
         */
        public final HashMap packageMap;
        public final NorlaToActivity context;
        public final AlertDialog dialog;

        public AppPickerItemClickListener(NorlaToActivity activity, ArrayList labels, HashMap packageMap, NorlaToActivity context, AlertDialog dialog) {
            this.activity = activity;
            this.labels = labels;
            this.packageMap = packageMap;
            this.context = context;
            this.dialog = dialog;
        }


        // Define the onItemClick method to handle item click events

        @Override
        public final void onItemClick(AdapterView adapterView, View view, final int position, long j) {
            final Context context = this.context;
            AlertDialog dialog = this.dialog;
            final NorlaToActivity activity = this.activity;
            // Get the selected label and its "package//class" entry
            String selectedItem = (String) labels.get(position);
            // Labels come from the same list the dialog shows, so position indexes directly into
            // it.
            String packageInfo = (String) packageMap.get(selectedItem);


            // A label with no map entry makes the click do nothing: no launch, no toast, and the
            // dialog stays open.
            if (packageInfo != null) {
                // Prepare the package name and class name
                String[] parts = packageInfo.split("//");
                String packageName = parts[0];
                String className = parts[1];

                // Prepare the launch intent
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // An explicit component targets exactly the chosen activity instead of letting the
                // system resolve the intent.
                intent.setComponent(new ComponentName(packageName, className));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    // Start the activity
                    context.startActivity(intent);
                    // The flag is set and the dialog dismissed only after startActivity returns
                    // without throwing, so a failed launch leaves both untouched.
                    activity.openedMusicApp = true;
                    dialog.dismiss();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
