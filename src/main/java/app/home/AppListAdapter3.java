/*
 * Backs an app picker list in one of two modes, chosen once by viewType. Mode 0 is a single-app
 * picker hosted by AppPickerActivity; any other value is a multi-select picker hosted by
 * MultiAppPickerActivity, with a check mark per row. Both modes bind the label, icon and icon
 * shape from the AppListLoader at each position and pass clicks to a listener class along with a
 * mode code. As a SectionIndexer it derives letter sections from the labels; getSections fills
 * sectionPositions, which getPositionForSection then reads.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.DialogButtonHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import com.google.android.material.imageview.ShapeableImageView;

import base.ActivityHost;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class AppListAdapter3 extends RecyclerView.Adapter implements SectionIndexer {

    /**
     * pickerActivity is read only in multi mode, for its selectedApps set; hostActivity is cast to
     * the mode's activity type for inflation, settings and icons.
     */
    public final ActivityHost pickerActivity;
    public final ActivityHost hostActivity;

    /**
     * Applies to every row. A host of the wrong type for the mode fails its cast with
     * ClassCastException.
     */
    public final int viewType;

    /**
     * Raw lists: items holds AppListLoader entries, and sectionPositions holds, for each section,
     * the index of its first item; sectionPositions stays null until getSections runs.
     */
    public ArrayList sectionPositions;
    public ArrayList items;

    public AppListAdapter3(ActivityHost pickerActivity, ActivityHost hostActivity, ArrayList items, int viewType) {
        this.viewType = viewType;
        this.pickerActivity = pickerActivity;
        this.hostActivity = hostActivity;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p1, int p2) {
         // The label, icon and check views are stored on the holder once here, so binding needs no
         // further lookups.
         switch (viewType) {
            case 0: {
                AppPickerActivity pickerActivity = (AppPickerActivity) hostActivity;
                View rootView = LayoutInflater.from(pickerActivity).inflate(R.layout.app_list_widget_layout, p1, false);
                AppViewHolder2 holder = new AppViewHolder2(rootView);
                TextView labelView = rootView.findViewById(R.id.textView);
                holder.titleView = labelView;
                ShapeableImageView iconView = rootView.findViewById(R.id.iconImageView);
                holder.iconView = iconView;

                labelView.setTypeface(LauncherSettingsUtils.getAppTypeface(pickerActivity));
                return holder;
            }

            default:{
                MultiAppPickerActivity pickerActivity = (MultiAppPickerActivity) hostActivity;
                View rootView = LayoutInflater.from(pickerActivity).inflate(R.layout.app_list_layout_multi, p1, false);
                MultiAppViewHolder holder = new MultiAppViewHolder(rootView);
                TextView labelView = rootView.findViewById(R.id.textView);
                holder.titleView = labelView;
                ShapeableImageView iconView = rootView.findViewById(R.id.iconImageView);
                holder.iconView = iconView;
                ImageView checkView = rootView.findViewById(R.id.checkedIcon);
                holder.checkIcon = checkView;

                labelView.setTypeface(LauncherSettingsUtils.getAppTypeface(pickerActivity));
                return holder;
            }
        }
    }

    @Override
    public int getItemCount() {
        switch (viewType) {
            case 0:
                return items.size();

            default:
                return items.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder p1, int p2) {
        switch (viewType) {
            case 0: {
                AppViewHolder2 holder = (AppViewHolder2) p1;
                AppListLoader appInfo = (AppListLoader) items.get(p2);
                holder.titleView.setText(appInfo.label);

                String pkg = appInfo.packageName;
                String cls = appInfo.className;
                AppPickerActivity pickerActivity = (AppPickerActivity) hostActivity;
                String iconPack = LauncherSettingsUtils.getIconPackString(pickerActivity);
                ShapeableImageView iconView = holder.iconView;
                // The icon comes from the current icon pack setting and the item's user handle,
                // then the default shape is applied.
                LauncherSettingsUtils.loadAppIconInto(pickerActivity, pkg, cls, iconPack, iconView, appInfo.userHandle);
                LauncherSettingsUtils.applyDefaultShape((AppPickerActivity) hostActivity, iconView);

                // Clicks go to ActionClickListener as code 8, together with the bound item.
                holder.itemView.setOnClickListener(new ActionClickListener(this, 8, appInfo));
                break;
            }

            default:{
                MultiAppViewHolder holder = (MultiAppViewHolder) p1;
                AppListLoader appInfo = (AppListLoader) items.get(p2);
                holder.titleView.setText(appInfo.label);

                String pkg = appInfo.packageName;
                String cls = appInfo.className;
                MultiAppPickerActivity pickerActivity = (MultiAppPickerActivity) hostActivity;
                String iconPack = LauncherSettingsUtils.getIconPackString(pickerActivity);
                ShapeableImageView iconView = holder.iconView;
                LauncherSettingsUtils.loadAppIconInto(pickerActivity, pkg, cls, iconPack, iconView, appInfo.userHandle);
                LauncherSettingsUtils.applyDefaultShape((MultiAppPickerActivity) hostActivity, iconView);

                // The selection key is the package and class joined by "|", e.g. pkg.a|pkg.a.Main;
                // the check mark shows only while that key is in selectedApps.
                String key = appInfo.packageName + "|" + appInfo.className;
                if (((MultiAppPickerActivity) this.pickerActivity).selectedApps.contains(key)) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }

                // DialogButtonHandler receives the key, this row's holder and code 11.
                holder.itemView.setOnClickListener(new DialogButtonHandler(this, key, holder, 11));
                break;
            }
        }
    }

    /**
     * Single mode indexes sectionPositions without checks, so getSections must have run and p1
     * must be in range. Multi mode falls back to position 0 instead.
     */
    @Override
    public int getPositionForSection(int p1) {
        switch (viewType) {
            case 0:
                return (int) sectionPositions.get(p1);

            default:{
                if (sectionPositions != null && p1 < sectionPositions.size())
                    return (int) sectionPositions.get(p1);

                else return 0;
            }
        }
    }

    /**
     * Every position maps to section 0 in both modes.
     */
    @Override
    public int getSectionForPosition(int p1) {
        switch (viewType) {
            case 0:
                return 0;

            default:
                return 0;
        }
    }

    @Override
    public Object[] getSections() {
        switch (viewType) {
            case 0: {
                // Sections are uppercased first letters in order of first appearance, each
                // recorded with the index where it first occurs; empty labels are skipped. Labels
                // Camera, chrome, Drive give C at 0 and D at 2, since the C from chrome already
                // exists.
                ArrayList<String> sections = new ArrayList<>(26);
                this.sectionPositions = new ArrayList<>(26);

                for (int i = 0, size = items.size(); i < size; i++) {
                    if (((AppListLoader) items.get(i)).label.isEmpty()) {
                        continue;
                    }
                    final String section = String.valueOf(((AppListLoader) items.get(i)).label.charAt(0)).toUpperCase();

                    if (!sections.contains(section)) {
                        sections.add(section);
                        sectionPositions.add(i);
                    }
                }

                return sections.toArray(new String[0]);
            }
             
            default:{
                ArrayList<String> sections = new ArrayList<>(26);
                this.sectionPositions = new ArrayList<>(26);

                for (int i = 0, size = items.size(); i < size; i++) {

                    // only proceed if app label is not empty
                    if (!((AppListLoader) items.get(i)).label.isEmpty()) {
                        final String section = String.valueOf(((AppListLoader) items.get(i)).label.charAt(0)).toUpperCase();

                        if (!sections.contains(section)) {
                            sections.add(section);
                            sectionPositions.add(i);
                        }
                    }
                }

                return sections.toArray(new String[0]);
            }
        }
    }

}
