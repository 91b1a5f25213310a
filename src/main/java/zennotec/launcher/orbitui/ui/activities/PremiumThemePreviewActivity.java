/*
 * Lets the user confirm and install one server theme. confirmApply stops paid themes and the
 * bundled "local_huds" theme without premium, then the dialog's yes button reaches onDialogClick
 * through ClickHandler kind 8, which calls requestTheme. requestTheme applies the bundled theme at
 * once or POSTs to THEME_URL. The answer passes through BillingTask kind 7 to
 * parseThemeByIdResponse, which downloads and unpacks on a worker thread, can set a wallpaper
 * through BillingTask kind 6, and ends in applyDownloadedTheme on the main thread. Request and
 * download failures end in showDownloadError, which re-enables the apply button.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.background.DispatchTask;
import app.billing.BillingTask;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.ClickHandler;
import zennotec.launcher.orbitui.ui.DialogDismissClickListener;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.fragments.ThemeImageCallback;

/**
 * Preview of one server theme (extra "extra_theme") over a blurred copy of its thumbnail. Apply
 * asks to confirm, then fetches the theme's files from the theme server, unpacks them under
 * files/orbit_themes/<id>, sets the theme's wallpaper if it has one, and makes the theme current.
 * A paid theme needs premium.
 */
public class PremiumThemePreviewActivity extends AppCompatActivity {

    /**
     * The base and the path are joined with no separator in between.
     */
    public static final String THEME_URL = LauncherSettingsUtils.websiteUrl + "api/get/orbit_theme";

    /**
     * Read from the intent in onCreate; every later method relies on it being non-null.
     */
    public OrbitServerTheme theme;
    public ImageView blurredBackground;
    public ImageView previewImage;
    /**
     * Disabled while a download runs and re-enabled only by showDownloadError; on success the
     * activity finishes instead.
     */
    public TextView applyButton;
    public ProgressBar progressBar;
    /**
     * One queue per activity, cancelled in onDestroy.
     */
    public RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_premium_theme_preview);
        theme = (OrbitServerTheme) getIntent().getSerializableExtra("extra_theme");
        // Without a theme there is nothing to show; the return keeps the rest of onCreate, which
        // reads the theme, from running.
        if (theme == null) {
            finish();
            return;
        }
        requestQueue = Volley.newRequestQueue(this);
        blurredBackground = findViewById(R.id.theme_preview_background);
        previewImage = findViewById(R.id.theme_preview_image);
        applyButton = findViewById(R.id.theme_preview_apply);
        progressBar = findViewById(R.id.theme_preview_progress);
        TextView name = findViewById(R.id.theme_preview_name);
        name.setText(theme.getName());
        name.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        applyButton.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        applyButton.setBackground(LauncherSettingsUtils.createTintedBackground(this));
        findViewById(R.id.theme_preview_back).setOnClickListener(v -> finish());
        String thumb = theme.getThumbPath();
        // A relative thumbnail path gets the site base in front, for example "img/t1.png" becomes
        // websiteUrl + "img/t1.png"; "http" also covers https, and android.resource URIs for
        // bundled thumbnails are left as they are.
        if (thumb != null && !thumb.startsWith("http") && !thumb.startsWith("android.resource")) {
            thumb = LauncherSettingsUtils.websiteUrl + thumb;
        }
        Glide.with(this).load(thumb).into(previewImage);
        // The second load delivers the same image as a Bitmap to ThemeImageCallback kind 3 rather
        // than into a view.
        Glide.with(this).asBitmap().load(thumb).into(new ThemeImageCallback(this, 3));
        applyButton.setOnClickListener(v -> confirmApply());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // A filter that accepts every request cancels them all, and Volley then delivers no
            // response to the destroyed activity.
            requestQueue.cancelAll(request -> true);
        }
    }

    /** The premium check comes first (the bundled Premium HUDs always need it); then a dialog asks to confirm. */
    public final void confirmApply() {
        // Either condition plus no premium shows the premium dialog and no confirmation; a free
        // theme skips the premium check.
        if ((theme.isPaid() || "local_huds".equals(theme.getId())) && !LauncherSettingsUtils.isPremium(this)) {
            LauncherSettingsUtils.showPrimeDialog(this);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setView(R.layout.dialog_theme_apply).create();
        // The owner activity is how the static onDialogClick gets back to this page.
        dialog.setOwnerActivity(this);
        // The dialog's custom views exist only after show(), so the buttons are looked up after
        // it.
        dialog.show();
        dialog.findViewById(R.id.theme_apply_yes).setOnClickListener(new ClickHandler(dialog, 8));
        dialog.findViewById(R.id.theme_apply_no).setOnClickListener(new DialogDismissClickListener(dialog, 8));
    }

    /** "Apply" in the confirm dialog (ClickHandler kind 8): ask the theme server for the theme. */
    public static void onDialogClick(Dialog dialog, View view) {
        // getOwnerActivity can be null, hence the check below; the dialog is dismissed either way.
        PremiumThemePreviewActivity activity = (PremiumThemePreviewActivity) dialog.getOwnerActivity();
        dialog.dismiss();
        if (activity != null) {
            activity.requestTheme();
        }
    }

    /** "Cancel" in the confirm dialog (DialogDismissClickListener kind 8). */
    public static void onPreviewDialogClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public final void requestTheme() {
        if ("local_huds".equals(theme.getId())) {
            // The bundled HUD theme ships in assets/huds: nothing to download.
            ThemeManager manager = ThemeManager.getInstance(this);
            // The bundled theme is built in memory and set current without any network step.
            manager.setCurrentTheme(manager.buildLocalHudsTheme(), true);
            manager.notifyThemeChange();
            Toast.makeText(this, R.string.theme_applied, Toast.LENGTH_SHORT).show();
            // The main screen is restarted so it picks up the theme, then this preview closes.
            ThemeManager.restartMainActivity(this);
            finish();
            return;
        }
        // The spinner shows and the button is disabled so a second tap cannot start a second
        // request.
        progressBar.setVisibility(View.VISIBLE);
        applyButton.setEnabled(false);
        try {
            JSONObject body = new JSONObject();
            body.put("myval", "API_KEY_PLACEHOLDER");
            body.put("theme_id", theme.getId());
            // Method 1 is Volley's POST; both callbacks are delivered on the main thread.
            JsonObjectRequest request = new JsonObjectRequest(1, THEME_URL, body,
                    response -> new BillingTask(this, response, theme.getId(), 7).run(),
                    error -> new DispatchTask(this, 17, error).run());
            requestQueue.add(request);
        } catch (Exception e) {
            showDownloadError(this, e);
        }
    }

    /**
     * The theme server's answer (BillingTask kind 7): the theme's archive is fetched and unpacked
     * off the main thread; then its wallpaper, if any, is set (BillingTask kind 6) before the
     * theme is applied.
     */
    public static void parseThemeByIdResponse(PremiumThemePreviewActivity activity, String themeId, JSONObject response) {
        JSONObject msg = response.optJSONObject("msg");
        String zipUrl = msg != null ? msg.optString("theme_zip") : "";
        String wallpaperUrl = msg != null ? msg.optString("theme_wallpaper") : "";
        // optString gives "" for a missing key, so {"success":true,"msg":{}} leaves zipUrl empty
        // and counts as a failure, as does a missing or false success.
        if (!response.optBoolean("success", false) || zipUrl.isEmpty()) {
            showDownloadError(activity, new IOException("No theme file for " + themeId));
            return;
        }
        // A new single-thread executor per response; shutdown right after execute lets the queued
        // task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                File themeDir = new File(new File(activity.getFilesDir(), "orbit_themes"), themeId);
                // A fixed cache name, so each download overwrites the previous archive.
                File zip = new File(activity.getCacheDir(), "orbit_theme.zip");
                download(absoluteUrl(zipUrl), zip);
                // Unpacking writes into the theme's directory; files already there with the same
                // names are replaced.
                unzip(zip, themeDir);
                zip.delete();
                // applyDownloadedTheme touches views, so both branches below hand it to the main
                // thread.
                Runnable apply = () -> activity.applyDownloadedTheme(themeDir);
                if (wallpaperUrl.isEmpty()) {
                    activity.runOnUiThread(apply);
                } else {
                    // run() is called directly, so the wallpaper download stays on this worker
                    // thread.
                    new BillingTask(activity, absoluteUrl(wallpaperUrl), apply, 6).run();
                }
            } catch (Exception e) {
                // Any download or unzip exception is posted to the main thread, because
                // showDownloadError touches views.
                activity.runOnUiThread(new DispatchTask(activity, 17, e));
            }
        });
        executor.shutdown();
    }

    /**
     * Sets the theme's static wallpaper (BillingTask kind 6); runs on the download thread, then
     * posts next to the main thread. A wallpaper that fails is only logged: the theme still
     * applies.
     */
    public static void downloadStaticWallpaper(PremiumThemePreviewActivity activity, String url, Runnable next) {
        try {
            File file = new File(activity.getCacheDir(), "orbit_theme_wallpaper");
            download(url, file);
            // decodeFile returns null for data it cannot decode; then no wallpaper is set and no
            // error is raised.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                // Reached only when setBitmap returned without throwing, so the flag marks a
                // wallpaper that was actually set.
                LauncherSettingsUtils.setWallpaperChanged(activity, true);
            }
            file.delete();
        } catch (Exception e) {
            Log.e("ThemePreview", "Theme wallpaper failed", e);
        }
        // Outside the try, so the theme is applied whether or not the wallpaper worked.
        activity.runOnUiThread(next);
    }

    /** DispatchTask kind 17: the download failed. */
    public static void showDownloadError(PremiumThemePreviewActivity activity, Exception e) {
        Log.e("ThemePreview", "Theme download failed", e);
        // Touches views, so it must be called on the main thread.
        activity.progressBar.setVisibility(View.GONE);
        activity.applyButton.setEnabled(true);
        Toast.makeText(activity, R.string.theme_download_failed, Toast.LENGTH_SHORT).show();
    }

    public final void applyDownloadedTheme(File themeDir) {
        progressBar.setVisibility(View.GONE);
        // The files unpacked under themeDir are loaded with the server theme's id and name.
        ThemeManager.getInstance(this).loadThemeFromDirectory(themeDir, theme.getId(), theme.getName(), true);
        Toast.makeText(this, R.string.theme_applied, Toast.LENGTH_SHORT).show();
        ThemeManager.restartMainActivity(this);
        finish();
    }

    /** A blurred copy for the background; the input is left as it is. */
    public final Bitmap blurBitmap(Bitmap bitmap, float radius) {
        try {
            // A mutable ARGB_8888 copy is the output target, which leaves the input bitmap
            // unchanged.
            Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            RenderScript rs = RenderScript.create(this);
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createFromBitmap(rs, out);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // ScriptIntrinsicBlur takes radii above 0 up to 25, so 40 is capped to 25; a radius of
            // 0 throws, is caught, and the input comes back unblurred.
            blur.setRadius(Math.min(25f, radius));
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(out);
            rs.destroy();
            return out;
        } catch (Exception e) {
            // Any RenderScript failure returns the original bitmap, so the caller always gets an
            // image.
            return bitmap;
        }
    }

    private static String absoluteUrl(String path) {
        // Like the thumbnail rule: "files/a.zip" becomes websiteUrl + "files/a.zip", while http
        // and https URLs pass through.
        return path.startsWith("http") ? path : LauncherSettingsUtils.websiteUrl + path;
    }

    private static void download(String url, File target) throws IOException {
        // The target is overwritten; try-with-resources closes both streams even when reading
        // fails, which can leave a partial file.
        try (InputStream in = new BufferedInputStream(new URL(url).openStream());
             OutputStream out = new FileOutputStream(target)) {
            byte[] data = new byte[8192];
            int count;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
        }
    }

    /** Unpacks the archive into dir; an entry that would land outside dir is refused. */
    private static void unzip(File zip, File dir) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // The trailing separator matters: for dir ".../abc" an entry resolving to ".../abc2/x"
        // would pass a bare prefix test but fails against ".../abc/".
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new java.io.FileInputStream(zip)))) {
            ZipEntry entry;
            byte[] data = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // An entry such as "../x" resolves outside dir and aborts the whole unpack; files
                // already written stay.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created for file entries too, since an archive need not list a
                // directory before its files.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int count;
                    // On a ZipInputStream, read returns -1 at the end of the current entry, not of
                    // the archive, so this loop copies one file.
                    while ((count = in.read(data)) != -1) {
                        os.write(data, 0, count);
                    }
                }
            }
        }
    }
}
