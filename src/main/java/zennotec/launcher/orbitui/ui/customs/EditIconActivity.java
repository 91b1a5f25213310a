package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;

/**
 * One app's icon: the icons that the installed icon packs have for this app (a tap applies one,
 * IconDeleteClickListener kind 0, behind the unlock check), and the packs themselves, each
 * opening ShowAllIcons to browse all its icons. Extras: appname, launchname, packagename and
 * compareString (the app's "ComponentInfo{pkg/cls}").
 */
public class EditIconActivity extends AppCompatActivity {

    /** The app whose icon is being changed; ShowAllIcons applies to it as well. */
    public static String selectedPackage;

    public int screenWidth;
    /** Cleared while an icon is being applied, so a second tap does nothing. */
    public boolean canApply = true;
    public View progressView;
    /** One entry per icon in the grid, in the grid's order. */
    public ArrayList<IconEntry> icons = new ArrayList<>();
    public final ArrayList<Drawable> drawables = new ArrayList<>();
    public final ArrayList<String> packs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_edit_icon);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        Bundle extras = getIntent().getExtras();
        String appName = extras != null ? extras.getString("appname") : null;
        String compareString = extras != null ? extras.getString("compareString") : null;
        selectedPackage = extras != null ? extras.getString("packagename") : null;

        findViewById(R.id.edit_icon_root).setBackground(LauncherSettingsUtils.createCardBackground(this, 0, false));
        TextView title = findViewById(R.id.edit_icon_title);
        title.setText(appName);
        title.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        progressView = findViewById(R.id.edit_icon_progress);
        progressView.setVisibility(View.GONE);
        findViewById(R.id.edit_icon_back).setOnClickListener(v -> finish());

        List<ResolveInfo> installed = getPackageManager().queryIntentActivities(new Intent("org.adw.launcher.THEMES"),
                PackageManager.GET_META_DATA);
        for (ResolveInfo info : installed) {
            String pack = info.activityInfo.packageName;
            if (!packs.contains(pack)) {
                packs.add(pack);
            }
        }
        // The icon each pack draws for this app, read through the icon-pack reader.
        for (String pack : packs) {
            String drawableName = compareString != null ? IconPackCache.getAppFilter(this, pack).get(compareString) : null;
            if (drawableName == null) {
                continue;
            }
            try {
                Resources res = getPackageManager().getResourcesForApplication(pack);
                int id = res.getIdentifier(drawableName, "drawable", pack);
                Drawable drawable = id != 0 ? ResourcesCompat.getDrawable(res, id, null) : null;
                if (drawable != null) {
                    IconEntry entry = new IconEntry();
                    entry.componentName = compareString;
                    entry.drawableId = id;
                    entry.packName = pack;
                    entry.appPackage = selectedPackage;
                    icons.add(entry);
                    drawables.add(drawable);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // The pack went away meanwhile.
            }
        }

        RecyclerView grid = findViewById(R.id.edit_icon_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(new MultiTypeAdapter((Activity) this, (Object) this, (Object) drawables, 2));
        findViewById(R.id.edit_icon_empty).setVisibility(icons.isEmpty() ? View.VISIBLE : View.GONE);

        LinearLayout packList = findViewById(R.id.edit_icon_packs);
        PackageManager pm = getPackageManager();
        for (int i = 0; i < packs.size(); i++) {
            TextView row = new TextView(this);
            try {
                row.setText(pm.getApplicationLabel(pm.getApplicationInfo(packs.get(i), 0)));
            } catch (PackageManager.NameNotFoundException e) {
                row.setText(packs.get(i));
            }
            row.setTextColor(0xFFFBFBFB);
            row.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
            row.setPadding(screenWidth * 5 / 100, screenWidth * 3 / 100, screenWidth * 5 / 100, screenWidth * 3 / 100);
            row.setOnClickListener(new ChoiceClickListener(this, packs, i));
            packList.addView(row);
        }
    }
}
