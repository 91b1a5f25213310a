/*
 * Previews a depth-based parallax wallpaper and applies it. onCreate reads the id, image, depth
 * and thumbnail URLs and the paid flag, and sets up an OpenGL ES 2 view whose ParallaxRenderer
 * gets input from a ParallaxSensor. It wires PreviewClickListener codes 0 to 3, loads the saved
 * unlock set, starts a rewarded-ad load for non-premium users and runs a DownloadTask on a
 * background thread. getFileExtension and downloadFile are static helpers for saving a remote file
 * locally. The GL view and the sensor listener follow onResume and onPause, and applyWallpaper
 * sets the original image as the system wallpaper.
 */
package zennotec.launcher.orbitui.ui.activities;

import listeners.ResultCallback;

import sensors.ParallaxSensor;

import renderers.ParallaxRenderer;


import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import insets.WindowInsetsListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import androidx.core.view.ViewCompat;

import androidx.appcompat.app.AppCompatActivity;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callbacks.DialogActionListener;
import callbacks.DownloadTask;
import callbacks.PreviewClickListener;

public class ParallaxPreviewActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    public android.opengl.GLSurfaceView glView;
    public ParallaxSensor parallaxSensor;
    public ParallaxRenderer renderer;
    public BoltWaveProgressView waveProgress;
    public ProgressBar progressBar;
    public LinearLayout loadingContainer;

    public TextView leftButton, rightButton, unlockButton;
    public LinearLayout actionsContainer;
    public Typeface typeface;

    /**
     * URLs and id read from the launching intent; any of them is null if its extra is absent.
     */
    public String itemId, originalUrl, depthUrl, thumbUrl;
    public boolean isPaid;

    /**
     * Same ad flags as the live preview: adLoading blocks a second load, and adPending records a
     * show request made before an ad was ready.
     */
    public boolean adLoading = false;
    public boolean adPending = false;
    public RewardedAd interstitialAd;
    public ParallaxPreviewActivity activity;

    /**
     * Ids unlocked on this device, read from prefs in onCreate and checked before applying.
     */
    public HashSet<String> unlockedIds = new HashSet<>();
    /**
     * Local copies of the original and depth images; applyWallpaper does nothing until both are
     * set.
     */
    public File originalFile;
    public File depthFile;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_parallax_preview);
        activity = this;
        typeface = LauncherSettingsUtils.getAppTypeface(this);

        itemId = getIntent().getStringExtra("id");
        getIntent().getStringExtra("title");
        originalUrl = getIntent().getStringExtra("original");
        depthUrl = getIntent().getStringExtra("depth");
        thumbUrl = getIntent().getStringExtra("thumb");
        isPaid = getIntent().getBooleanExtra("isPaid", false);

        ConstraintLayout mainLayout = findViewById(R.id.root_container);
        WindowInsetsListener insetsListener = new WindowInsetsListener(11);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, insetsListener);

        glView = findViewById(R.id.gl_view);
        waveProgress = findViewById(R.id.wave_progress);
        waveProgress.setWaveColor(LauncherSettingsUtils.getThemeColor1(this));
        progressBar = findViewById(R.id.preview_progress);
        loadingContainer = findViewById(R.id.loading_container);
        actionsContainer = findViewById(R.id.actions_container);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        unlockButton = findViewById(R.id.btn_apply);

        TextView tvSwipe = findViewById(R.id.tv_swipe);
        findViewById(R.id.icon_back).setOnClickListener(new PreviewClickListener(this, 0));

        leftButton.setTypeface(typeface);
        rightButton.setTypeface(typeface);
        unlockButton.setTypeface(typeface);
        tvSwipe.setTypeface(typeface);

        // GLSurfaceView needs the client version before setRenderer, which starts the render
        // thread; keeping the context on pause spares reloading textures on resume where the
        // device allows it.
        glView.setEGLContextClientVersion(2);
        glView.setPreserveEGLContextOnPause(true);
        // The sensor is built first because the renderer is constructed with it.
        parallaxSensor = new ParallaxSensor(this);
        renderer = new ParallaxRenderer(this, parallaxSensor);
        glView.setRenderer(renderer);

        leftButton.setOnClickListener(new PreviewClickListener(this, 1));
        rightButton.setOnClickListener(new PreviewClickListener(this, 2));
        unlockButton.setOnClickListener(new PreviewClickListener(this, 3));

        int themeColor = LauncherSettingsUtils.getThemeColor1(this);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(themeColor);
        shape.setCornerRadius(20f);
        unlockButton.setBackground(shape);

        ImageView handIcon = findViewById(R.id.hand_icon);
        if (handIcon != null) {
            // The hand swings 0 to 45 to 0 to -45 to 0 degrees over 3000 ms, so each of the four
            // steps takes 750 ms at a steady speed, and the cycle repeats without end.
            ObjectAnimator swipeAnimator = ObjectAnimator.ofFloat(handIcon, "rotation", 0f, 45f, 0f, -45f, 0f);
            swipeAnimator.setDuration(3000);
            swipeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            swipeAnimator.setInterpolator(new LinearInterpolator());
            swipeAnimator.start();
        }

        SharedPreferences prefs = getSharedPreferences("orbit_parallax_unlocks", Context.MODE_PRIVATE);
        Set<String> savedUnlocks = prefs.getStringSet("key_parallax_unlock_set", new HashSet<>());
        // Copied because the set returned by getStringSet must not be changed.
        unlockedIds = new HashSet<>(savedUnlocks);

        if (!LauncherSettingsUtils.isPremium(activity)) {
            loadAd();
        }

        waveProgress.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
        downloadExecutor.execute(new DownloadTask(this, 0));
        // shutdown lets the queued download finish, then lets the single thread end.
        downloadExecutor.shutdown();
    }

    public final void loadAd() {
        // Returns at once when a load is running or the user is premium.
        if (adLoading || LauncherSettingsUtils.isPremium(activity)) return;

        adLoading = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
        }
        // While the ad loads, the left button is disabled, blanked and dimmed, and the progress
        // bar is drawn above it.
        if (leftButton != null) {
            leftButton.setEnabled(false);
            leftButton.setText("");
            leftButton.setAlpha(0.7f);
        }
        // DialogActionListener code 1 receives the outcome of this load.
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new DialogActionListener(this, 1));
    }

    public final void showAd() {
        if (isFinishing() || isDestroyed()) return;

        // A loaded ad is shown at once through ResultCallback code 24. Otherwise the request is
        // marked pending and the actions are dimmed; a new load starts unless one is already
        // running, in which case only a toast is shown.
        if (interstitialAd != null) {
            adPending = false;
            interstitialAd.show(this, new ResultCallback(this, 24));
        } else {
            adPending = true;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.bringToFront();
            }
            if (leftButton != null) {
                leftButton.setEnabled(false);
                leftButton.setText("");
                leftButton.setAlpha(0.7f);
            }
            if (actionsContainer != null) {
                actionsContainer.setAlpha(0.5f);
            }
            if (!adLoading) {
                loadAd();
            } else {
                if (activity != null) Toast.makeText(activity, "Ad is loading, please wait...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Extension of the URL path with the query dropped; ".png" when there is none.
    public static String getFileExtension(String url) {
        // Example: "img/photo.jpg?v=2" becomes "img/photo.jpg" before the extension is found.
        String cleanUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        // The dot must come after the last slash, so "img/photo.jpg" gives ".jpg", while
        // "dir.v2/photo" falls through to ".png".
        if (cleanUrl.lastIndexOf(".") > cleanUrl.lastIndexOf("/")) {
            return cleanUrl.substring(cleanUrl.lastIndexOf("."));
        }
        return ".png";
    }

    /**
     * Streams the URL's body into localFile in 1 KB blocks, overwriting any existing file, until
     * read returns no more bytes. Both streams close through try-with-resources, and any I/O
     * failure is passed to the caller.
     */
    public static void downloadFile(File localFile, String urlString) throws IOException {
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();
        try (java.io.InputStream in = new BufferedInputStream(conn.getInputStream());
             java.io.OutputStream out = new FileOutputStream(localFile)) {
            byte[] data = new byte[1024];
            int count;
            while ((count = in.read(data)) > 0) {
                out.write(data, 0, count);
            }
        }
    }

    /**
     * Applies the previewed wallpaper: its original image, already in the files folder, becomes the
     * system wallpaper that the home shows (the depth effect is drawn only in this preview), and
     * parallax_set_flag tells the gallery to switch to it on return. A locked paid item is never
     * applied.
     */
    public final void applyWallpaper() {
        // A paid item can be applied only by a premium user or when its id is in unlockedIds; in
        // any other case the premium dialog opens instead.
        if (isPaid && !LauncherSettingsUtils.isPremium(activity) && !unlockedIds.contains(itemId)) {
            LauncherSettingsUtils.showPrimeDialog(activity);
            return;
        }
        // Both files must be set, though only the original image is written to the wallpaper.
        if (originalFile == null || depthFile == null) {
            return;
        }
        try (java.io.InputStream in = new java.io.FileInputStream(originalFile)) {
            // setStream decodes the image and sets it as the system wallpaper; if it fails, the
            // method returns without setting the flag or closing.
            WallpaperManager.getInstance(this).setStream(in);
        } catch (IOException e) {
            return;
        }
        getSharedPreferences("orbit_parallax_unlocks", Context.MODE_PRIVATE).edit()
                .putBoolean("parallax_set_flag", true)
                .apply();
        finish();
    }

    public final void refreshUnlockState() {
        // Free items and premium users always count as unlocked; only a paid item for a
        // non-premium user depends on unlockedIds.
        boolean isActuallyUnlocked = true;
        if (isPaid && !LauncherSettingsUtils.isPremium(activity)) {
            isActuallyUnlocked = unlockedIds.contains(itemId);
        }
        if (isActuallyUnlocked) {
            actionsContainer.setVisibility(View.GONE);
            unlockButton.setVisibility(View.VISIBLE);
        } else {
            actionsContainer.setVisibility(View.VISIBLE);
            unlockButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // GLSurfaceView must get onResume and onPause to restart and pause its render thread.
        glView.onResume();
        // The listener is registered at SENSOR_DELAY_GAME only when a sensor was found, and
        // onPause unregisters it so no readings arrive while the screen is hidden.
        if (parallaxSensor.sensor != null) {
            parallaxSensor.sensorManager.registerListener(parallaxSensor, parallaxSensor.sensor, android.hardware.SensorManager.SENSOR_DELAY_GAME);
        }
        refreshUnlockState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        glView.onPause();
        if (parallaxSensor.sensor != null) {
            parallaxSensor.sensorManager.unregisterListener(parallaxSensor);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detaches the ad's callback so it no longer reaches this activity, drops the ad and
        // resets both ad flags.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
        adLoading = false;
        adPending = false;
    }
}
