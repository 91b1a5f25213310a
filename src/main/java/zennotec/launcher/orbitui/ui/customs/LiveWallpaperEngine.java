/*
 * Plays a video wallpaper. When the surface appears, play() builds a fresh MediaPlayer bound to
 * it, and release() tears the player down before each restart, when the surface goes away and when
 * playback fails, so at most one player exists. Visibility changes cancel any pending pause,
 * schedule it a second after hiding and resume the player when shown again. The refresh receiver
 * lives from onCreate to onDestroy and restarts playback while the surface is valid.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

/**
 * A video wallpaper's drawing engine; player plays files/live_wallpaper.mp4 (the applied video)
 * on the wallpaper surface, looped and muted. Hidden, it pauses after a timeout
 * (ClearHighlightTask 1); "wallpaper_refresh" (LiveWallpaperFragment.reloadWallService) plays the
 * file again once a new one is applied.
 */
public class LiveWallpaperEngine extends WallpaperService.Engine {
    public MediaPlayer player;
    public final WallpaperService service;
    /**
     * A main-looper handler, so the delayed pause task always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ClearHighlightTask pause = new ClearHighlightTask(this, 1);
    private final BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh that arrives after the surface is gone is ignored, so no player is started
            // without a surface to draw on.
            if (getSurfaceHolder().getSurface().isValid()) {
                play();
            }
        }
    };

    public LiveWallpaperEngine(WallpaperService service) {
        // Engine is an inner class of WallpaperService, so the superclass constructor must be
        // called on a service instance; this ties the engine to that service.
        service.super();
        this.service = service;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
        ContextCompat.registerReceiver(service, refresh, new IntentFilter("wallpaper_refresh"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        play();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Removing first means quick hide and show toggles leave at most one pending pause, and
        // showing again within the second cancels it.
        handler.removeCallbacks(pause);
        if (!visible) {
            handler.postDelayed(pause, 1000L);
        } else if (player != null) {
            // player is null after a failed play() or a destroyed surface; then nothing resumes
            // until the next play().
            player.start();
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        release();
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        service.unregisterReceiver(refresh);
        super.onDestroy();
    }

    /** Plays the applied video on the wallpaper surface from its start. */
    public void play() {
        // Dropping the earlier player and any pending pause first makes a refresh restart from the
        // first frame.
        release();
        player = new MediaPlayer();
        try {
            player.setSurface(getSurfaceHolder().getSurface());
            player.setDataSource(new File(service.getFilesDir(), "live_wallpaper.mp4").getPath());
            player.setLooping(true);
            player.setVolume(0f, 0f);
            // prepare() blocks until the file is ready; a missing or unreadable file throws
            // IOException and lands in the catch below.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("LiveWallService", "The applied video can't be played", e);
            // The partly set-up player is released, leaving player null so later visibility
            // changes skip resuming.
            release();
        }
    }

    private void release() {
        handler.removeCallbacks(pause);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
