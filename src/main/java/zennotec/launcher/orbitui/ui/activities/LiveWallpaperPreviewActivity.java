/*
 * Previews a live-wallpaper video and applies it. onCreate reads the id, path, thumbnail and paid
 * flag from the intent, wires the back icon and the three buttons to ButtonClickListener codes 0
 * to 3, and loads the saved unlock set. For non-premium users it also starts loading a rewarded
 * ad, then runs a VideoLoadTask on a background thread. startPlayback plays at most five seconds,
 * refreshUnlockState chooses between the apply button and the locked actions, and applyWallpaper
 * copies the video for LiveWallService. The adLoading and adPending flags are set by loadAd and
 * showAd and cleared in onDestroy.
 */
package zennotec.launcher.orbitui.ui.activities;

import listeners.ResultCallback;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import insets.WindowInsetsListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import androidx.core.view.ViewCompat;

import androidx.appcompat.app.AppCompatActivity;


import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import callbacks.ButtonClickListener;
import callbacks.DialogActionListener;
import callbacks.PlaybackCompletionListener;
import callbacks.StopPlaybackTask;
import callbacks.VideoLoadTask;

public class LiveWallpaperPreviewActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    public VideoView videoView;
    public BoltWaveProgressView waveProgress;
    public ProgressBar progressBar;
    public LinearLayout loadingContainer;

    public TextView leftButton;
    public TextView rightButton;
    public TextView unlockButton;
    public LinearLayout actionsContainer;

    public Typeface typeface;

    /**
     * Local video used by onResume and applyWallpaper; until it is set and exists, neither plays
     * nor applies anything.
     */
    public File videoFile;

    public String wallpaperId;
    public String videoPath;
    public String thumbUrl;
    public boolean isPaid;

    /**
     * Self reference passed to the settings helpers and to toasts.
     */
    public LiveWallpaperPreviewActivity activity;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on handler by startPlayback; onPause removes it along with all other pending work.
     */
    public StopPlaybackTask stopTask;

    /**
     * Rewarded ad ready to show; null until a load delivers one, and null again after onDestroy.
     */
    public RewardedAd interstitialAd;
    /**
     * True once a load has started, so loadAd never starts a second load while one is in flight.
     */
    public boolean adLoading = false;
    /**
     * True when showAd was called before any ad was ready.
     */
    public boolean adPending = false;

    public Runnable pendingTask;

    /**
     * Ids of items unlocked on this device, read from prefs in onCreate and checked by
     * applyWallpaper and refreshUnlockState.
     */
    public HashSet<String> unlockedIds = new HashSet<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_live_wallpaper_preview);
        activity = this;
        typeface = LauncherSettingsUtils.getAppTypeface(this);

        wallpaperId = getIntent().getStringExtra("id");
        videoPath = getIntent().getStringExtra("path");
        thumbUrl = getIntent().getStringExtra("thumb");
        isPaid = getIntent().getBooleanExtra("isPaid", false);

        ConstraintLayout mainLayout = findViewById(R.id.root_container);
        WindowInsetsListener insetsListener = new WindowInsetsListener(10);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, insetsListener);


        videoView = findViewById(R.id.video_view);
        waveProgress = findViewById(R.id.wave_progress);
        waveProgress.setWaveColor(LauncherSettingsUtils.getThemeColor1(activity));
        progressBar = findViewById(R.id.preview_progress);
        loadingContainer = findViewById(R.id.loading_container);

        actionsContainer = findViewById(R.id.actions_container);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        unlockButton = findViewById(R.id.btn_apply);

        findViewById(R.id.icon_back).setOnClickListener(new ButtonClickListener(this, 0));

        TextView tvBack = findViewById(R.id.tv_back);
        if (tvBack != null) tvBack.setTypeface(typeface);
        leftButton.setTypeface(typeface);
        rightButton.setTypeface(typeface);
        unlockButton.setTypeface(typeface);

        leftButton.setOnClickListener(new ButtonClickListener(this, 1));
        rightButton.setOnClickListener(new ButtonClickListener(this, 2));
        unlockButton.setOnClickListener(new ButtonClickListener(this, 3));

        int themeColor = LauncherSettingsUtils.getThemeColor1(activity);
        GradientDrawable unlockButtonBg = new GradientDrawable();
        unlockButtonBg.setColor(themeColor);
        unlockButtonBg.setCornerRadius(20f);
        unlockButton.setBackground(unlockButtonBg);

        SharedPreferences prefs = getSharedPreferences("orbit_live_wall_unlocks", MODE_PRIVATE);
        Set<String> savedUnlocks = prefs.getStringSet("key_live_unlock_set", new HashSet<>());
        // Copied because the set returned by getStringSet must not be changed; the copy can be
        // changed freely.
        this.unlockedIds = new HashSet<>(savedUnlocks);

        if (!LauncherSettingsUtils.isPremium(activity)) {
            loadAd();
        }

        waveProgress.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);

        ExecutorService loadExecutor = Executors.newSingleThreadExecutor();
        loadExecutor.execute(new VideoLoadTask(this, 0));
        // shutdown lets the queued load task finish, then lets the single thread end, so no idle
        // executor is left behind.
        loadExecutor.shutdown();
    }

    public final void loadAd() {
        // Returns at once when a load is running or the user is premium.
        if (adLoading || LauncherSettingsUtils.isPremium(activity)) {
            return;
        }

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

        // DialogActionListener code 0 receives the outcome of this load.
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new DialogActionListener(this, 0));
    }

    public final void showAd() {
        if (isFinishing() || isDestroyed()) return;

        // A loaded ad is shown at once through ResultCallback code 23. Otherwise the request is
        // marked pending and the actions are dimmed; a new load starts unless one is already
        // running, in which case the user only sees a toast.
        if (interstitialAd != null) {
            adPending = false;
            interstitialAd.show(this, new ResultCallback(this, 23));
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
                if (activity != null) {
                    Toast.makeText(activity, "Ad is loading, please wait...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public final void startPlayback(MediaPlayer mp) {
        videoView.start();

        // Limits the preview to the clip's length or five seconds, whichever is shorter: for a
        // 3200 ms clip StopPlaybackTask is posted after 3200 ms, for a 12000 ms clip after 5000
        // ms.
        long stopTime = Math.min(mp.getDuration(), 5000L);

        stopTask = new StopPlaybackTask(this, mp, 0);
        handler.postDelayed(stopTask, stopTime);

        // The completion listener is attached after playback starts and gets the same player.
        mp.setOnCompletionListener(new PlaybackCompletionListener(this, mp));
    }

    /**
     * Applies the previewed video: it is copied to files/live_wallpaper.mp4, which LiveWallService
     * plays, and live_wall_set_flag tells the gallery to switch to it on return. A locked paid item
     * is never applied.
     */
    public final void applyWallpaper() {
        // A paid item can be applied only by a premium user or when its id is in unlockedIds; in
        // any other case the premium dialog opens instead.
        if (isPaid && !LauncherSettingsUtils.isPremium(activity) && !unlockedIds.contains(wallpaperId)) {
            LauncherSettingsUtils.showPrimeDialog(activity);
            return;
        }
        if (videoFile == null || !videoFile.exists()) {
            return;
        }
        // Copies the file in 8 KB blocks and writes only the count of bytes each read returns,
        // until read returns -1 at the end of the file; an existing target file is overwritten.
        try (java.io.InputStream in = new java.io.FileInputStream(videoFile);
             java.io.OutputStream out = new java.io.FileOutputStream(new File(getFilesDir(), "live_wallpaper.mp4"))) {
            byte[] data = new byte[8192];
            int count;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
        } catch (java.io.IOException e) {
            // When the copy fails, no flag is set, the wallpaper is not changed and the screen
            // stays open.
            return;
        }
        getSharedPreferences("orbit_live_wall_unlocks", MODE_PRIVATE).edit()
                .putBoolean("live_wall_set_flag", true)
                .apply();
        // A running LiveWallService plays the new file; otherwise the system is asked to make it
        // the live wallpaper.
        ComponentName service = new ComponentName(this, LiveWallService.class);
        // getWallpaperInfo returns null while a static wallpaper is set, so that case takes the
        // system chooser branch.
        WallpaperInfo current = WallpaperManager.getInstance(this).getWallpaperInfo();
        if (current != null && service.equals(current.getComponent())) {
            LiveWallpaperFragment.reloadWallService(this);
        } else {
            startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service));
        }
        finish();
    }

    public final void refreshUnlockState() {
        // Free items and premium users always count as unlocked; only a paid item for a
        // non-premium user depends on unlockedIds.
        boolean isActuallyUnlocked = true;
        if (isPaid && !LauncherSettingsUtils.isPremium(activity)) {
            isActuallyUnlocked = unlockedIds.contains(wallpaperId);
        }

        // When unlocked, only the apply button shows; when locked, only the actions container
        // shows.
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
        // Playback restarts only after the video file exists, so resuming while the video is still
        // loading does nothing; the buttons are checked again on every resume.
        if (videoView != null && !videoView.isPlaying() && videoFile != null && videoFile.exists()) {
            videoView.start();
        }
        refreshUnlockState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removes the pending StopPlaybackTask and any other posted work, then pauses a playing
        // video.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (videoView != null && videoView.isPlaying()) videoView.pause();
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
