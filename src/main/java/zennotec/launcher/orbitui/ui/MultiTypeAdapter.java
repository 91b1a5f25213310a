/*
 * One RecyclerView adapter whose type, fixed at construction, picks among seven list kinds:
 * icon-pack choices (0), app rows that mark apps already on the home screen (1), two icon grids (2
 * and 3), shortcuts (4), app cards with shortcut counts (5) and widget pages (any other value).
 * getItemCount, getItemId, getItemViewType, onCreateViewHolder and onBindViewHolder all switch on
 * the same type, so they must agree on which of items, owner and source holds the list, the
 * Context and the host object. Taps are passed to listener classes that receive this adapter and
 * read those fields back from it.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.customs.AppItemViewHolder;
import zennotec.launcher.orbitui.ui.customs.AppTagClickListener;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.IconDeleteClickListener;
import zennotec.launcher.orbitui.ui.customs.IconEntry;
import zennotec.launcher.orbitui.ui.customs.IconGridFragment;
import zennotec.launcher.orbitui.ui.customs.IconViewHolder;
import zennotec.launcher.orbitui.ui.customs.IconViewHolder2;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;

import com.google.android.gms.internal.ads.RA;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import prefs.HomePrefs;

import app.home.CardViewHolder;
import app.home.HomeAppItem;
import app.home.PageMoveClickListener;
import app.home.SlotClickListener;
import app.home.WidgetDialogHolder;
import app.home.WidgetPageFragment;
import app.home.WidgetPageViewHolder;
import launcher.home.WidgetLongClickListener;
import app.model.ShortcutItem;
import shortcuts.ShortcutViewHolder;

public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Chooses the branch in every switch below; 6 is the widget-page value named in getItemId, but
     * any value outside 0 to 5 also lands in the default branches.
     */
    public final int type;
    /**
     * The only non-final field, so code holding the adapter can reassign it. It holds the list for
     * types 0, 1, 4 and default, the Context for type 5, and for types 2 and 3 a second argument
     * this class does not read.
     */
    public Object items;
    /**
     * The host each branch casts to: IconPackActivity2 for 0, IconGridFragment for 1,
     * EditIconActivity for 2, ShowAllIcons for 3, WidgetDialogHolder for 5 and WidgetPageFragment
     * for default. Passing another kind throws ClassCastException on create or bind.
     */
    public final Object owner;
    /**
     * The Context for type 1 and default, the Drawable list for 2, the IconEntry list for 3, the
     * ShortcutPickerActivity for 4 and the HomeAppItem list for 5.
     */
    public final Object source;
    /** The same object as owner, under the name the icon listeners read. */
    public final Object host;

    /**
     * Types 0, 2 and 3 keep the activity in owner, the second argument in items and the third in
     * source. Every other type keeps the first argument in owner, the list (third) in items and
     * the Context (second) in source. The two layouts were once two constructors with argument
     * types that one call could match both of; the type now picks the layout.
     */
    public MultiTypeAdapter(Object owner, Object second, Object third, int type) {
        this.type = type;
        this.owner = owner;
        this.host = owner;
        // Example: new MultiTypeAdapter(fragment, context, widgetStrings, 6) takes the else
        // branch. items becomes the widget strings that getItemCount sizes and onBindViewHolder
        // splits, and source becomes the Context used for resources and the widget host.
        if (type == 0 || type == 2 || type == 3) {
            this.items = second;
            this.source = third;
        } else {
            this.items = third;
            this.source = second;
        }
        // caso 1: owner=IconGridFragment, items=ArrayList<AppListLoader>, source=Context
    }

    /**
     * Fixed to type 5. Unlike the general constructor, the Context goes into items and the list
     * into source, which is where every type-5 branch reads them.
     */
    public MultiTypeAdapter(Context context, ArrayList arrayList, WidgetDialogHolder fragment) {
        this.type = 5;
        this.items = context;
        this.source = arrayList;
        this.owner = fragment;
        this.host = fragment;
    }

    @Override
    public final int getItemCount() {
        // Sizes whichever field holds the list for the type: items for 0, 1, 4 and default, source
        // for 2, 3 and 5. Only type 0 accepts any List; the others need an ArrayList, and a null
        // list throws NullPointerException here.
        switch (type) {
            case 0: return ((List) this.items).size();
            case 1: return ((ArrayList) this.items).size();
            case 2: return ((ArrayList) this.source).size();
            case 3: return ((ArrayList) this.source).size();
            case 4: return ((ArrayList) this.items).size();
            case 5: return ((ArrayList) this.source).size();
            default: return ((ArrayList) this.items).size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Types 1, 3 and 6 return the position as the id; all others return the base value, which
        // in RecyclerView is NO_ID. The id only matters when stable ids are enabled, and this
        // class does not enable them itself.
        switch (type) {
            case 1: return position;
            case 3: return position;
            case 6: return position;
            default: return super.getItemId(position);
        }
    }

    /**
     * Same split as getItemId(): the position for types 1, 3 and 6, the base class otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position makes RecyclerView keep a separate pool for each
        // position, so a holder is only reused at its own position. onCreateViewHolder ignores the
        // value, so it affects recycling only.
        switch (type) {
            case 1: return position;
            case 3: return position;
            case 6: return position;
            default: return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        // Reads source and owner once into locals. items is read directly because types 0, 1, 4
        // and default use it as a list, while type 5 casts it to a Context.
        final Object source = this.source;
        final Object owner = this.owner;
        switch (type) {
            case 0: {
                final IconChoiceViewHolder holder = (IconChoiceViewHolder) baseViewHolder;
                final IconPackActivity2 activity = (IconPackActivity2) owner;
                // Label and icon are loaded from the ResolveInfo through the activity's
                // PackageManager on every bind.
                ResolveInfo resolveInfo = (ResolveInfo) ((List) this.items).get(position);
                CharSequence charSequenceLoadLabel = resolveInfo.loadLabel(activity.context.getPackageManager());
                holder.label.setText(charSequenceLoadLabel);
                Typeface appTypeface = LauncherSettingsUtils.getAppTypeface(activity.context);
                holder.label.setTypeface(appTypeface);
                Drawable drawableLoadIcon = resolveInfo.loadIcon(activity.context.getPackageManager());
                holder.icon.setImageDrawable(drawableLoadIcon);
                int themeColor1 = LauncherSettingsUtils.getThemeColor1(activity.context);
                ColorStateList colorStateListValueOf = ColorStateList.valueOf(themeColor1);
                holder.radio.setButtonTintList(colorStateListValueOf);
                String str = resolveInfo.activityInfo.packageName;
                // equals is called on the row's package name, so a null selectedPackage simply
                // leaves the radio unchecked.
                holder.radio.setChecked(str.equals(activity.selectedPackage));
                // Row and radio get separate listeners, mode 0 and mode 1, each carrying the
                // ResolveInfo and the loaded label, so the handler can tell which view was tapped.
                holder.itemView.setOnClickListener(new IconPackItemClickListener(this, resolveInfo,
                        charSequenceLoadLabel, 0));
                holder.radio.setOnClickListener(new IconPackItemClickListener(this, resolveInfo,
                        charSequenceLoadLabel, 1));
                break;
            }
            case 1: {
                AppItemViewHolder holder2 = (AppItemViewHolder) baseViewHolder;
                AppListLoader appListLoader =
                        (AppListLoader) ((ArrayList) this.items).get(position);
                String packageName = appListLoader.packageName;
                String className = appListLoader.className;
                // App icons load as in the other app lists; only Settings and DIY carry their own.
                holder2.iconImage.setTag(null);
                holder2.iconImage.setImageDrawable(appListLoader.icon);
                // Loads by package and class, with the current icon-pack setting and the entry's
                // user handle, only when the loader holds no icon.
                if (appListLoader.icon == null) {
                    LauncherSettingsUtils.loadAppIconInto((Context) source, packageName, className,
                            LauncherSettingsUtils.getIconPackString((Context) source), holder2.iconImage, appListLoader.userHandle);
                }
                // Views are recycled: a row shows the pick highlight only while its app is on the home.
                String homeEntry = "TAG_APP//" + packageName + "//" + className + "//";
                // An entry matches when it starts with "TAG_APP//pkg//cls//". For package com.a
                // and class com.a.Main, "TAG_APP//com.a//com.a.Main//0" matches, and the trailing
                // // keeps class com.a.MainX from matching. Color 0 is fully transparent. The list
                // is read from HomePrefs again on every bind.
                holder2.container.setBackgroundColor(new HomePrefs((Context) source, 16).getStringList("home_apps_list")
                        .stream().anyMatch(e -> e.startsWith(homeEntry)) ? Color.parseColor("#30ffffff") : 0);
                String label = appListLoader.label;
                holder2.label.setText(label);
                holder2.container.setOnClickListener(
                        new AppTagClickListener(this, packageName, className, holder2, appListLoader));
                break;
            }
            case 2: {
                IconViewHolder2 holder3 = (IconViewHolder2) baseViewHolder;
                // The Drawables in source are shown as they are, with no loading step.
                holder3.icon.setImageDrawable((Drawable) ((ArrayList) source).get(position));
                Drawable drawable = (Drawable) ((ArrayList) source).get(position);
                // Both icon grids share IconDeleteClickListener, told apart by mode 0 here and
                // mode 1 for type 3. It gets the position at bind time, which stays correct only
                // until the list shifts without a rebind.
                holder3.icon.setOnClickListener(new IconDeleteClickListener(this, position, 0));
                break;
            }
            case 3: {
                IconViewHolder holder4 = (IconViewHolder) baseViewHolder;
                Resources resources = null;
                try {
                    // Each IconEntry holds a drawable id inside the pack named by
                    // ShowAllIcons.iconPackPackageName, so the id is resolved against that
                    // package's Resources, not this app's.
                    resources = ((ShowAllIcons) owner).getPackageManager().getResourcesForApplication(
                            ShowAllIcons.iconPackPackageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // If the pack is not installed, resources stays null and the icon is set to
                    // null, clearing whatever a recycled holder showed. A missing id throws before
                    // setImageDrawable, so the previous image stays.
                    Drawable drawable2 = resources != null ? resources.getDrawable(((IconEntry) ((ArrayList) source).get(position)).drawableId.intValue()) : null;
                    holder4.icon.setImageDrawable(drawable2);
                } catch (Resources.NotFoundException e2) {
                }
                holder4.icon.setOnClickListener(new IconDeleteClickListener(this, position, 1));
                break;
            }
            case 4: {
                final ShortcutViewHolder holder5 = (ShortcutViewHolder) baseViewHolder;
                final ShortcutItem shortcutItem =
                        (ShortcutItem) ((ArrayList) this.items).get(position);
                holder5.title.setText(shortcutItem.label);
                holder5.icon.setImageDrawable(shortcutItem.icon);
                // The same listener class as type 5, told apart by code 6 here and code 16 there,
                // and handed the ShortcutItem for this row.
                holder5.itemView.setOnClickListener(
                        new ActionClickListener(this, 6, shortcutItem));
                break;
            }
            case 5: {
                CardViewHolder holder6 = (CardViewHolder) baseViewHolder;
                final HomeAppItem appItem = (HomeAppItem) ((ArrayList) source).get(position);
                holder6.title.setText(appItem.title);
                CardView cardView = holder6.card;
                // For type 5, items holds the Context, as the three-argument constructor stores
                // it.
                final Context context2 = (Context) this.items;
                Typeface typeface = LauncherSettingsUtils.getAppTypeface(context2);
                holder6.title.setTypeface(typeface);
                holder6.icon.setImageDrawable(appItem.icon);
                // The subtitle is the number of shortcuts the app item holds, for example "3" for
                // three.
                holder6.subtitle.setText(String.valueOf(appItem.shortcuts.size()));
                try {
                    // Theme color 1 at alpha 128, about half opacity: 0xFF2266AA becomes
                    // 0x802266AA. If reading the color throws, a fixed half-opaque color is used
                    // instead.
                    int themeColor12 = LauncherSettingsUtils.getThemeColor1(context2);
                    cardView.setCardBackgroundColor(
                            Color.argb(128, Color.red(themeColor12),
                                    Color.green(themeColor12),
                                    Color.blue(themeColor12)));
                } catch (Exception e3) {
                    cardView.setCardBackgroundColor(Color.parseColor("#80334455"));
                }
                holder6.itemView.setOnClickListener(
                        new ActionClickListener(this, 16, appItem));
                break;
            }
            default: {
                WidgetPageViewHolder holder7 = (WidgetPageViewHolder) baseViewHolder;
                // entries look like "...//<widgetId>//<size>", the size part being optional
                String[] split = ((String) ((ArrayList) this.items).get(position)).split("//");
                // For an entry whose parts are a, 42 and large, split[1] gives widget id 42 and
                // split[2] the size. A non-numeric second part throws NumberFormatException, and
                // an entry with no // throws ArrayIndexOutOfBoundsException.
                int parseInt = Integer.parseInt(split[1]);
                Log.d("WidgetPage", "=== onBindViewHolder ===");
                Log.d("WidgetPage", "Position: " + position + ", Widget ID: " + parseInt);
                // Resets translation and alpha on the outer container, so a holder reused from an
                // earlier bind starts from the plain state.
                holder7.container.setTranslationX(0.0f);
                holder7.container.setAlpha(1.0f);
                RelativeLayout container = holder7.root;
                // i becomes 1 when the root's first child is already a host view for this widget
                // id; that view is then kept, and a host view for another id is replaced below.
                int i = 0;
                if (container.getChildCount() > 0) {
                    View firstChild = container.getChildAt(0);
                    if (firstChild instanceof AppWidgetHostView) {
                        int tag = ((AppWidgetHostView) firstChild).getAppWidgetId();
                        if (tag == parseInt) {
                            RA.p("Widget view already bound for ID: ", parseInt, "WidgetPage");
                            i = 1;
                        } else {
                            Log.d("WidgetPage", "Widget view has different ID: " + tag + ", will rebind");
                        }
                    }
                }
                AppWidgetManager appWidgetManager = MyApplication.appWidgetManager;
                // i2 is the height of the root as a percent of screen height. It stays 13 unless
                // the widget's minimum height or its size tag changes it.
                int i2 = 13;
                // With no AppWidgetManager the holder is left as it was: no view, size, background
                // or controls are set.
                if (appWidgetManager == null) {
                    Log.e("WidgetPage", "AppWidgetManager is null, cannot bind widget");
                } else {
                    AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(parseInt);
                    Context context3 = (Context) source;
                    // Missing provider info is only logged; createView is still called with null
                    // info.
                    if (appWidgetInfo == null) {
                        Log.e("WidgetPage", "AppWidgetInfo is null for widget ID: " + parseInt);
                        Log.e("WidgetPage", "Widget may not be fully configured yet. Will retry later.");
                    } else {
                        Log.d("WidgetPage", "Widget Info found - Label: " + appWidgetInfo.loadLabel(context3.getPackageManager()));
                    }
                    if (i == 0) {
                        try {
                            // Returning here, or when createView gives null, also skips sizing,
                            // background and the edit controls for this row.
                            if (MyApplication.widgetListener == null) {
                                Log.e("WidgetPage", "AppWidgetHost is null, cannot create view");
                                return;
                            }
                            Log.d("WidgetPage", "Creating widget host view for ID: " + parseInt);
                            View viewCreateView = MyApplication.widgetListener.createView(context3.getApplicationContext(), parseInt, appWidgetInfo);
                            if (viewCreateView == null) {
                                Log.e("WidgetPage", "createView returned null for widget ID: " + parseInt);
                                return;
                            }
                            Log.d("WidgetPage", "Widget host view created successfully");
                            // -1 is MATCH_PARENT, so the host view fills the root. Clearing first
                            // leaves the new host view as the root's only child.
                            viewCreateView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                            container.removeAllViews();
                            container.addView(viewCreateView);
                            Log.d("WidgetPage", "Widget view added to container");
                        } catch (Exception e4) {
                            Log.e("WidgetPage", "Error creating widget view for ID: " + parseInt, e4);
                            e4.printStackTrace();
                        }
                    }
                    // Only the first child gets the long-click listener, matching the single view
                    // added above.
                    View childAt = container.getChildAt(0);
                    if (childAt != null) {
                        childAt.setOnLongClickListener(new WidgetLongClickListener(this, 1));
                    }
                    if (appWidgetInfo != null) {
                        // minHeight is in dp (unit 1 is DIP). Example: 110 dp at density 2.75 is
                        // 302 px, and on a 2400 px tall screen 302/2400*100 gives 12 percent. The
                        // result is capped at 25.
                        DisplayMetrics displayMetrics = context3.getResources().getDisplayMetrics();
                        int i3 = (int) TypedValue.applyDimension(1, appWidgetInfo.minHeight, displayMetrics);
                        if (i3 > 0) {
                            i2 = (int) (((float) i3 / displayMetrics.heightPixels) * 100.0f);
                            if (i2 > 25) {
                                i2 = 25;
                            }
                        }
                    }
                    // A small widget also lands here: 60 dp giving 6 percent becomes 13.
                    if (i2 < 10) {
                        i2 = 13;
                    }
                    // A size tag overrides the computed height, in any letter case: large is 24,
                    // medium 19 and extra large 38 percent. The 38 is not held to the 25 cap, and
                    // any other tag keeps the computed value.
                    if (split.length == 3) {
                        switch (split[2].toLowerCase()) {
                            case "large":
                                i2 = 24;
                                break;
                            case "medium":
                                i2 = 19;
                                break;
                            case "extra large":
                                i2 = 38;
                                break;
                        }
                    }
                    WidgetPageFragment fragment = (WidgetPageFragment) this.owner;
                    // Width is cellSize percent of screen width, and height is i2 percent of
                    // screen height. Example: screenWidth 1080 and cellSize 90 give 972 px;
                    // screenHeight 2400 and i2 19 give 456 px; the top margin is 2400/100, 24 px.
                    int i4 = (fragment.screenWidth * fragment.cellSize) / 100;
                    int i5 = (fragment.screenHeight * i2) / 100;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i4, i5);
                    layoutParams.setMargins(0, fragment.screenHeight / 100, 0, 0);
                    container.setLayoutParams(layoutParams);
                    int i6 = (fragment.screenWidth * fragment.cellSize) / 100;
                    // The divider matches the container width and is screenWidth/200 tall, 5 px at
                    // 1080. It sits below the container (rule 3 is BELOW) and is INVISIBLE, so
                    // it still takes space.
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(i6, fragment.screenWidth / 200);
                    layoutParams2.addRule(3, container.getId());
                    // The top margin of screenHeight/60, 40 px at 2400, separates the divider from
                    // the root.
                    layoutParams2.setMargins(0, fragment.screenHeight / 60, 0, 0);
                    View view = holder7.divider;
                    view.setLayoutParams(layoutParams2);
                    view.setVisibility(View.INVISIBLE);
                    // The same width and height as the root, recomputed to size the themed
                    // background image.
                    int i7 = (fragment.cellSize * fragment.screenWidth) / 100;
                    int i8 = (fragment.screenHeight * i2) / 100;
                    ThemeManager themeManagerInstance = ThemeManager.getInstance(context3);
                    String widgetRoundedBgUrl = themeManagerInstance.getWidgetRoundedBgUrl();
                    // A theme background image wins. Otherwise the fill is theme color 1 at half
                    // brightness with alpha 150, with a 5 px stroke in the full color. Example:
                    // 0xFF4080C0 gives channels 32, 64 and 96, so the fill is 0x96204060.
                    if (widgetRoundedBgUrl != null) {
                        ThemeManager.loadImageToBackground(context3, widgetRoundedBgUrl, container, i7, i8);
                    } else {
                        int themeColor13 = LauncherSettingsUtils.getThemeColor1(context3);
                        int alpha = 150;
                        float fRed = Color.red(themeColor13) * 0.5f;
                        float fGreen = Color.green(themeColor13) * 0.5f;
                        float fBlue = Color.blue(themeColor13) * 0.5f;
                        int iArgb = Color.argb(alpha, (int) fRed, (int) fGreen, (int) fBlue);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(iArgb);
                        gradientDrawable.setCornerRadius(60.0f);
                        gradientDrawable.setStroke(5, themeColor13);
                        container.setBackground(gradientDrawable);
                    }
                    // The widget view is dimmed to 70 percent on every bind, including a view kept
                    // from an earlier bind.
                    View childAt2 = container.getChildAt(0);
                    if (childAt2 != null) {
                        childAt2.setAlpha(0.7f);
                    }
                    // While the static WidgetPageFragment.popupShowing flag is set, each row
                    // pulses and shows its edit controls. Otherwise the controls are hidden and
                    // the scale is reset.
                    if (WidgetPageFragment.popupShowing) {
                        // The animator is built once per holder and reused. It scales the root to
                        // 0.95 over 1 s, repeating forever (-1) and reversing each time (mode 2),
                        // so the row swings between full size and 0.95.
                        if (holder7.animator == null) {
                            holder7.animator = ObjectAnimator.ofPropertyValuesHolder(container,
                                    PropertyValuesHolder.ofFloat("scaleX", 0.95f),
                                    PropertyValuesHolder.ofFloat("scaleY", 0.95f));
                            holder7.animator.setDuration(1000L);
                            holder7.animator.setRepeatCount(-1);
                            holder7.animator.setRepeatMode(2);
                        }
                        if (!holder7.animator.isRunning()) {
                            holder7.animator.start();
                        }
                        holder7.controls.setVisibility(View.VISIBLE);
                        holder7.preview.setVisibility(View.VISIBLE);
                        holder7.preview.setOnClickListener(new PageMoveClickListener(this, holder7, 0));
                        holder7.labelLayout.setVisibility(View.VISIBLE);
                        // The first page cannot be deleted and the last cannot be moved. With 4
                        // pages, delete hides at position 0 and move hides at position 3. The
                        // count comes from fragment.widgetList, not from items.
                        holder7.deleteButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                        int size = fragment.widgetList.size() - 1;
                        ImageView imageView = holder7.moveButton;
                        imageView.setVisibility(position == size ? View.GONE : View.VISIBLE);
                        // Preview, delete and move share PageMoveClickListener, told apart by
                        // modes 0, 1 and 2, and each receives the holder.
                        holder7.deleteButton.setOnClickListener(new PageMoveClickListener(this, holder7, 1));
                        imageView.setOnClickListener(new PageMoveClickListener(this, holder7, 2));
                        holder7.arrow.setVisibility(View.VISIBLE);
                        // Controls and label share one look: #CC111111 is about 80 percent opaque
                        // near-black, with 30 px corners and a 2 px translucent white stroke.
                        GradientDrawable gradientDrawable2 = new GradientDrawable();
                        gradientDrawable2.setColor(Color.parseColor("#CC111111"));
                        gradientDrawable2.setCornerRadius(30.0f);
                        gradientDrawable2.setStroke(2, Color.parseColor("#55ffffff"));
                        holder7.controls.setBackground(gradientDrawable2);
                        holder7.controls.setPadding(10, 10, 10, 10);
                        GradientDrawable gradientDrawable3 = new GradientDrawable();
                        gradientDrawable3.setColor(Color.parseColor("#CC111111"));
                        gradientDrawable3.setCornerRadius(30.0f);
                        gradientDrawable3.setStroke(2, Color.parseColor("#55ffffff"));
                        holder7.labelLayout.setBackground(gradientDrawable3);
                        holder7.labelLayout.setPadding(10, 10, 10, 10);
                        // -1 is 0xFFFFFFFF, opaque white, and it tints all four icons.
                        holder7.preview.setColorFilter(-1);
                        holder7.arrow.setColorFilter(-1);
                        holder7.deleteButton.setColorFilter(-1);
                        holder7.moveButton.setColorFilter(-1);
                        // The arrow listener gets the widget id parsed above rather than the
                        // position.
                        holder7.arrow.setOnClickListener(
                                new SlotClickListener(this, holder7, parseInt, 2));
                        // Returning keeps the reset branch below from undoing the pulse and the
                        // controls.
                        return;
                    }
                    // cancel stops the pulse at whatever scale it reached, so the scale is then
                    // set back to 1 explicitly.
                    if (holder7.animator != null) {
                        holder7.animator.cancel();
                    }
                    container.setScaleX(1.0f);
                    container.setScaleY(1.0f);
                    holder7.preview.setVisibility(View.GONE);
                    holder7.labelLayout.setVisibility(View.GONE);
                    holder7.arrow.setVisibility(View.GONE);
                    holder7.controls.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        // Builds the holder class that the matching onBindViewHolder branch casts to. itemViewType
        // is ignored, so the adapter type alone picks the layout.
        final Object items = this.items;
        final Object owner = this.owner;
        final Object source = this.source;
        switch (type) {
            case 0: {
                // Finds the three views once and stores them on the holder, so binding only sets
                // content.
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_item, parent, false);
                IconChoiceViewHolder iconChoiceViewHolder = new IconChoiceViewHolder(inflate);
                iconChoiceViewHolder.icon = (ImageView) inflate.findViewById(R.id.helloo);
                iconChoiceViewHolder.label = (TextView) inflate.findViewById(R.id.app_policy);
                iconChoiceViewHolder.radio = (RadioButton) inflate.findViewById(R.id.spi);
                return iconChoiceViewHolder;
            }
            case 1: {
                View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_app_item, parent, false);
                AppItemViewHolder holder2 = new AppItemViewHolder(inflate2);
                ShapeableImageView iconImage = (ShapeableImageView) inflate2.findViewById(R.id.app_icon);
                holder2.iconImage = iconImage;
                TextView label = (TextView) inflate2.findViewById(R.id.app_name);
                holder2.label = label;
                ConstraintLayout container = (ConstraintLayout) inflate2.findViewById(R.id.main_layout);
                holder2.container = container;
                // Typeface and icon shape are set once here, from the fragment and the Context,
                // because binding sets only the image, label and background.
                label.setTypeface(((IconGridFragment) owner).typeface);
                LauncherSettingsUtils.applyDefaultShape((Context) source, iconImage);
                return holder2;
            }
            case 2: {
                View inflate3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_edit_icons_item, parent, false);
                IconViewHolder2 holder22 = new IconViewHolder2(inflate3);
                TextView textView = (TextView) inflate3.findViewById(R.id.textView6);
                ImageView imageView = (ImageView) inflate3.findViewById(R.id.icon_image);
                holder22.icon = imageView;
                RelativeLayout relativeLayout = (RelativeLayout) inflate3.findViewById(R.id.main);
                // The icon is a square 18 percent of screen width, centered horizontally (rule
                // 14), with 1 percent above and 2 percent below. At 1080 px that is 194 px, with
                // margins of 10 and 21 and row padding of 21.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((((EditIconActivity) owner).screenWidth * 18) / 100, (((EditIconActivity) owner).screenWidth * 18) / 100);
                layoutParams.addRule(14);
                layoutParams.setMargins(0, ((EditIconActivity) owner).screenWidth / 100, 0, (((EditIconActivity) owner).screenWidth * 2) / 100);
                imageView.setLayoutParams(layoutParams);
                int padding = ((EditIconActivity) owner).screenWidth * 2 / 100;
                relativeLayout.setPadding(padding, padding, padding, padding);
                textView.setPadding(0, 0, 0, 0);
                // The caption is 28 percent wide, placed below the icon (rule 3) and centered
                // (gravity 17). It is GONE, so only the icon shows.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((((EditIconActivity) owner).screenWidth * 28) / 100, -2);
                layoutParams2.addRule(14);
                layoutParams2.addRule(3, imageView.getId());
                textView.setGravity(17);
                textView.setLayoutParams(layoutParams2);
                textView.setMaxLines(2);
                textView.setSingleLine(false);
                textView.setVisibility(View.GONE);
                return holder22;
            }
            case 3: {
                View inflate4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_edit_icons_item, parent, false);
                IconViewHolder holder = new IconViewHolder(inflate4);
                TextView textView2 = (TextView) inflate4.findViewById(R.id.textView6);
                ImageView imageView2 = (ImageView) inflate4.findViewById(R.id.icon_image);
                holder.icon = imageView2;
                RelativeLayout relativeLayout2 = (RelativeLayout) inflate4.findViewById(R.id.main);
                // Same layout as type 2 with a smaller icon, 14 percent of width (151 px at 1080).
                // The caption is set up the same way and likewise hidden.
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((((ShowAllIcons) owner).screenWidth * 14) / 100, (((ShowAllIcons) owner).screenWidth * 14) / 100);
                layoutParams3.addRule(14);
                layoutParams3.setMargins(0, ((ShowAllIcons) owner).screenWidth / 100, 0, (((ShowAllIcons) owner).screenWidth * 2) / 100);
                imageView2.setLayoutParams(layoutParams3);
                int padding = ((ShowAllIcons) owner).screenWidth * 2 / 100;
                relativeLayout2.setPadding(padding, padding, padding, padding);
                textView2.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((((ShowAllIcons) owner).screenWidth * 28) / 100, -2);
                layoutParams4.addRule(14);
                layoutParams4.addRule(3, imageView2.getId());
                textView2.setGravity(17);
                textView2.setLayoutParams(layoutParams4);
                textView2.setMaxLines(2);
                textView2.setSingleLine(false);
                textView2.setVisibility(View.GONE);
                return holder;
            }
            case 4: {
                // For type 4, source is the ShortcutPickerActivity itself, used as the inflater
                // Context, the typeface source and the shape Context.
                ShortcutPickerActivity shortcutPickerActivity = (ShortcutPickerActivity) source;
                View inflate5 = LayoutInflater.from(shortcutPickerActivity).inflate(R.layout.row_shortcut_pick, parent, false);
                ShortcutViewHolder shortcutViewHolder = new ShortcutViewHolder(inflate5);
                TextView textName = (TextView) inflate5.findViewById(R.id.textName);
                shortcutViewHolder.title = textName;
                ShapeableImageView ivImage = (ShapeableImageView) inflate5.findViewById(R.id.ivImage);
                shortcutViewHolder.icon = ivImage;
                textName.setTypeface(LauncherSettingsUtils.getAppTypeface(shortcutPickerActivity));
                LauncherSettingsUtils.applyDefaultShape(shortcutPickerActivity, ivImage);
                return shortcutViewHolder;
            }
            case 5: {
                // Inflates from the Context kept in items. No styling happens here, since binding
                // sets the typeface and card color each time.
                View inflate6 = LayoutInflater.from((Context) items).inflate(R.layout.item_app_card, parent, false);
                CardViewHolder cardViewHolder = new CardViewHolder(inflate6);
                ImageView ivIcon = (ImageView) inflate6.findViewById(R.id.app_icon);
                cardViewHolder.icon = ivIcon;
                TextView tvAppName = (TextView) inflate6.findViewById(R.id.app_name);
                cardViewHolder.title = tvAppName;
                TextView tvSubtitle = (TextView) inflate6.findViewById(R.id.tvSubtitle);
                cardViewHolder.subtitle = tvSubtitle;
                CardView cardView = (CardView) inflate6.findViewById(R.id.cvMain);
                cardViewHolder.card = cardView;
                return cardViewHolder;
            }
            default: {
                // root receives the AppWidgetHostView and is the view sized and given a background
                // during binding, while container only has its translation and alpha reset. The
                // remaining views form the edit controls shown while popupShowing is set.
                View inflate7 = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_page_item, parent, false);
                WidgetPageViewHolder holder5 = new WidgetPageViewHolder(inflate7);
                holder5.root = (RelativeLayout) inflate7.findViewById(R.id.customWidgetHostView);
                holder5.divider = inflate7.findViewById(R.id.divider);
                holder5.preview = (ImageView) inflate7.findViewById(R.id.preview);
                holder5.container = (RelativeLayout) inflate7.findViewById(R.id.widgetContainer);
                holder5.labelLayout = (LinearLayout) inflate7.findViewById(R.id.labelLayout);
                holder5.deleteButton = (ImageView) inflate7.findViewById(R.id.deleteButton);
                holder5.moveButton = (ImageView) inflate7.findViewById(R.id.moveButton);
                holder5.arrow = (ImageView) inflate7.findViewById(R.id.arrow);
                holder5.controls = (LinearLayout) inflate7.findViewById(R.id.controls);
                return holder5;
            }
        }
    }
}
