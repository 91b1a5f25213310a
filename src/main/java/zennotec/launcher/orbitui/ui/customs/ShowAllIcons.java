/*
 * Activity that follows one of two paths. In line-icons mode it shows a fixed popup dialog over a
 * transparent window and stops. Otherwise it reads the "pack" extra, builds a hidden five-column
 * grid whose adapter is given the icons list, shows a progress bar and starts a BackgroundTask.
 * loadAppFilterIcons reads the icon pack's appfilter.xml and adds an IconEntry for each item whose
 * drawable resolves. It needs iconPackPackageName to have been set by onCreate first.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;

import tasks.BackgroundTask;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShowAllIcons extends Activity {

    /**
     * Set only on the grid path; the line-icons path uses a local of the same name, so the field
     * stays 0 there.
     */
    public int screenWidth;

    /**
     * Untyped list of IconEntry objects appended by loadAppFilterIcons.
     */
    public ArrayList icons;
    public TextView pathText;
    public MultiTypeAdapter adapter;
    /**
     * Static, so its value is shared by every instance and remains until the next grid-path
     * onCreate sets it.
     */
    public static String iconPackPackageName;


    public RecyclerView ls;

    public ProgressBar progressBar;

    public boolean enabled = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Line-icons mode never sets up the grid or reads the "pack" extra.
        if (LauncherSettingsUtils.isLineIconsMode(this)) {
            // A transparent window makes the dialog the only visible content.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setContentView(R.layout.show_all_icons);

            // Keep the overlay layout transparent
            RelativeLayout overlay = findViewById(R.id.rlOverlay);
            if (overlay != null) {
                overlay.setBackgroundColor(Color.TRANSPARENT);
            }

            DisplayMetrics dis = this.getResources().getDisplayMetrics();
            int screenWidth = dis.widthPixels;

            final Dialog dialog = new Dialog(
                    this,
                    android.R.style.Theme_Translucent_NoTitleBar
            );

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_layout);
            // Neither back press nor outside touch dismisses the dialog
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);

                // Set the width of the dialog
                int dialogWidth = (int) (screenWidth * 0.85);
                // Example: on a 1080 px wide screen, 1080 × 0.85 = 918 px wide, with height
                // following the content.
                window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                window.setGravity(Gravity.CENTER);
                LauncherSettingsUtils.applyWindowFlags(window);
            }

            ConstraintLayout rlOverlayMain = dialog.findViewById(R.id.rlOverlayMain);
            LinearLayout llPopup = dialog.findViewById(R.id.llPopup);
            TextView txtTitle = dialog.findViewById(R.id.txtTitle);
            TextView txtClose = dialog.findViewById(R.id.btnCancel);

            // findViewById returns null when popup_layout lacks an id, so each view is styled only
            // if present.
            if (llPopup != null) {
                // Alpha 200 of 255 makes the fill about 78% opaque, and the border uses alpha 100.
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(LauncherSettingsUtils.dpToPx(this, 20));
                // Semi-transparent black background
                background.setColor(Color.argb(200, 0, 0, 0));
                background.setStroke(LauncherSettingsUtils.dpToPx(this, 1), Color.argb(100, 255, 255, 255)); // Soft white border
                llPopup.setBackground(background);
            }

            if (txtTitle != null) {
                txtTitle.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
            }

            if (txtClose != null) {
                txtClose.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
                txtClose.setOnClickListener(new ActionClickListener(this, 3, dialog));
            }

            if (rlOverlayMain != null) {
                rlOverlayMain.setBackgroundColor(Color.argb(120, 0, 0, 0));
            }

            // The return leaves ls, adapter, icons and progressBar null on this path.
            dialog.show();
            return;
        }

        setContentView(R.layout.show_all_icons);

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int screenHeight= this.getResources().getDisplayMetrics().heightPixels;

        ls = (RecyclerView)findViewById(R.id.list);

        GridLayoutManager layoutManager = new  GridLayoutManager(this, 5);


        ls.setLayoutManager(layoutManager);
        // The launching intent must carry a "pack" string extra; without extras or that key, this
        // line throws NullPointerException.
        iconPackPackageName = this.getIntent().getExtras().getString("pack").toLowerCase().trim();



        icons = new ArrayList();

        // The adapter receives the icons list while it is still empty.
        adapter = new MultiTypeAdapter((Activity) this, (Object) this, (Object) icons, 3);

        ls.setAdapter(adapter);
        // The grid starts hidden and the progress bar visible while icons load.
        ls.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        pathText = (TextView)findViewById(R.id.textViewPath);
        pathText.setShadowLayer(1, 1, 1, 0xff000000);

        pathText.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        // Padding is 5% of screen width on every side, for example 54 px on a 1080 px wide screen.
        pathText.setPadding((screenWidth*5)/100,(screenWidth*5)/100,(screenWidth*5)/100,(screenWidth*5)/100);

        pathText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        pathText.setVisibility(View.GONE);


        RelativeLayout mainLayout = findViewById(R.id.rlOverlay);
        mainLayout.setBackground(LauncherSettingsUtils.createCardBackground(this, 0,false));

        // Started only after every view, the adapter and the icon pack name are set.
        BackgroundTask t = new BackgroundTask(this,2);
        t.execute();


    }



    /**
     * Returns without adding anything if the pack is not installed or has no appfilter.xml, and
     * keeps entries added before a parse error.
     */
    public final void loadAppFilterIcons() {

        Resources appResources = null;

        try {
            // An uninstalled package throws NameNotFoundException, which leaves appResources null.
            appResources = getPackageManager().getResourcesForApplication(iconPackPackageName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        //return if resources not found

        if (appResources == null) {
            return;
        }

        // getIdentifier returns 0 when the pack has no xml resource named appfilter.
        int appfilterid = appResources.getIdentifier("appfilter", "xml", iconPackPackageName);

        //return if appfilter.xml not found

        if (appfilterid == 0)
            return;

        XmlResourceParser parser = appResources.getXml(appfilterid);

        try {

            // Each pass inspects the current event, then advances with next() at the bottom.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {


                if (parser.getEventType() == XmlPullParser.START_TAG) {


                    if (parser.getName().equals("item")) {

                        // Attribute 0 holds the component, attribute 1 the drawable; one entry per item
                        if (parser.getAttributeCount() > 1) {

                            // Attributes are read by position, not by name, so a pack whose items
                            // list the drawable first would be read the other way round.
                            int res = appResources.getIdentifier(parser.getAttributeValue(1), "drawable", iconPackPackageName);

                            String name = parser.getAttributeValue(0);

                            IconEntry entry = new IconEntry();
                            entry.componentName = name;
                            entry.drawableId = res;

                            // Items whose drawable does not resolve are dropped. Duplicates are
                            // not merged: two items naming the same drawable give two entries.
                            if (res != 0)
                                icons.add(entry);
                        }
                    }
                }

                try {
                    parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            // A malformed document ends parsing here, and the entries already added stay in icons.
            e.printStackTrace();
        } finally {
            // Runs on both normal exit and parse failure, so the parser is released either way.
            parser.close();
        }


    }
}
