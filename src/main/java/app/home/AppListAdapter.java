/*
 * Shows installed apps as rows and marks those whose package, class and user match an entry in
 * selectedKeys. onBindViewHolder checks each row through findSelectedIndex and attaches an
 * AppPickClickListener that captures the row's app and position. Fast-scroll sections come from
 * SectionIndexer: getSections rebuilds sectionPositions, and getPositionForSection reads it, so
 * sections must be requested before positions resolve to anything but 0. The item count and all
 * binding read apps.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

	public ArrayList selectedKeys;
	public Context context;
	public ArrayList apps;
	public ArrayList filteredApps;
	public ArrayList sectionPositions;

	// Keys are "pkg//cls[//handle]" or "APP_PACK//pkg//cls//x[//handle]"; an empty handle matches any user
	public static int findSelectedIndex(ArrayList keys, String packageName, String className, String handle) {

		// Linear scan that returns the index of the first key that matches.
		for (int i = 0; i < keys.size(); i++) {

			StringBuilder pkgBuilder = new StringBuilder();
			StringBuilder clsBuilder = new StringBuilder();
			StringBuilder handleBuilder = new StringBuilder();

			String raw = (String) keys.get(i);

			String[] split = raw.split("//");

			if (split.length > 0) {

				// In the APP_PACK form, part 3 is skipped and the handle is part 4;
				// "APP_PACK//com.a//com.a.Main//x//0" gives package com.a, class com.a.Main and
				// handle 0. Keys with fewer parts than either form needs leave all three builders
				// empty.
				if (split[0].equals("APP_PACK") && split.length >= 4) {

					pkgBuilder.append(split[1]);
					clsBuilder.append(split[2]);

					if (split.length > 4) {

						handleBuilder.append(split[4]);
					}

				} else if (split.length >= 2) {

					pkgBuilder.append(split[0]);
					clsBuilder.append(split[1]);

					if (split.length > 2) {

						handleBuilder.append(split[2]);
					}
				}
			}

			// Package and class compare without case, while the handle must match exactly.
			if (pkgBuilder.toString().equalsIgnoreCase(packageName) && clsBuilder.toString().equalsIgnoreCase(className)) {

				// A key is skipped only when both sides carry a handle and they differ. handle
				// must be non-null whenever the key carries a handle, because isEmpty is called on
				// it then.
				if (!handleBuilder.toString().isEmpty() && !handle.isEmpty() && !handleBuilder.toString().equals(handle)) {

					continue;
				}

				return i;
			}
		}

		return -1;
	}

	// Item count
	@Override
	public final int getItemCount() {

		return apps.size();
	}

	// Binds an app row
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Safe to cast because onCreateViewHolder only creates AppRowHolder instances.
		AppRowHolder row = (AppRowHolder) holder;

		AppListLoader app = (AppListLoader) apps.get(position);

		row.label.setText(app.label);

		row.label.setTypeface(LauncherSettingsUtils.getAppTypeface(context));

		LauncherSettingsUtils.loadAppIconInto(context, app.packageName, app.className, LauncherSettingsUtils.getIconPackString(context), row.icon, app.userHandle);

		String connector = app.packageName;
		String component = app.className;

		// The user handle's text form is the handle that keys are compared against.
		String userKey = app.userHandle.toString();

		int selectedPosition = findSelectedIndex(selectedKeys, connector, component, userKey);

		ImageView addIcon = row.addIcon;
		ImageView selectedIcon = row.selectedIcon;

		View itemView = row.itemView;

		// Selected rows show the check marker and a card background, and the rest show the add
		// marker; both branches set all three so a recycled row never keeps its old state.
		if (selectedPosition != -1) {

			selectedIcon.setVisibility(View.VISIBLE);
			addIcon.setVisibility(View.GONE);

			itemView.setBackground(LauncherSettingsUtils.createCardBackground(context, 10, true));

		} else {

			selectedIcon.setVisibility(View.GONE);
			addIcon.setVisibility(View.VISIBLE);

			itemView.setBackground(null);
		}

		// A new listener is built on each bind, so it holds the position and app of the row's
		// current binding.
		itemView.setOnClickListener(new AppPickClickListener(this, connector, component, userKey, app, position));

		LauncherSettingsUtils.applyDefaultShape(context, row.icon);
	}

	@Override
	public final int getPositionForSection(int sectionIndex) {

		// sectionPositions is null until getSections has run, and an index past its end maps to
		// the top of the list.
		if (sectionPositions != null && sectionIndex < sectionPositions.size()) return (int) ((Integer) sectionPositions.get(sectionIndex));

		return 0;
	}

	@Override
	public final int getSectionForPosition(int position) {

		return 0;
	}

	@Override
	public final Object[] getSections() {

		// One section per distinct upper-cased first letter, recording the first position where it
		// appears; labels "apple", "Avast", "banana" give sections A and B at positions 0 and 2.
		ArrayList sections = new ArrayList(26);
		sectionPositions = new ArrayList(26);

		ArrayList source = apps;

		int len = source.size();

		for (int i = 0; i < len; i++) {

			AppListLoader app = (AppListLoader) source.get(i);

			String letter = String.valueOf(app.label.charAt(0)).toUpperCase();

			if (!sections.contains(letter)) {

				sections.add(letter);
				sectionPositions.add(i);
			}
		}

		return sections.toArray(new String[0]);
	}

	// Creates an app row holder
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		LayoutInflater inflater = LayoutInflater.from(context);

		// attachToRoot is false because RecyclerView attaches the row itself.
		View v = inflater.inflate(R.layout.app_item_horizontal, parent, false);

		AppRowHolder holder = new AppRowHolder(v);

		holder.icon = (ShapeableImageView) v.findViewById(R.id.app_icon);
		holder.label = (TextView) v.findViewById(R.id.app_label);
		holder.selectedIcon = (ImageView) v.findViewById(R.id.selected_icon);
		holder.addIcon = (ImageView) v.findViewById(R.id.add_fav);

		return holder;
	}
}
