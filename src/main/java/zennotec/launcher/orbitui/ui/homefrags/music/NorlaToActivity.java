/*
 * onCreate binds the card's views and buttons, sets up the volume bar on the music stream, posts
 * NorlaToRefresher kind 0 and runs MusicAppsTask. Each onResume reconnects to the first active
 * media session and restarts the repeating progress task. onPause stops that task, and onDestroy
 * unregisters the session callback and clears every pending handler task. mediaController is the
 * shared state: updateMetadata, updatePlaybackState and the static updateProgress all read it, and
 * null means nothing is playing. NorlaToCallback, registered on the main-thread handler, carries
 * session changes back into these methods.
 */
package zennotec.launcher.orbitui.ui.homefrags.music;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.NewsCallback;
import app.norlato.AppPickerItemClickListener;
import app.norlato.MediaControlClickListener;
import app.norlato.MusicAppsTask;
import app.norlato.NorlaToCallback;
import app.norlato.NorlaToCloseListener;
import app.norlato.NorlaToRefresher;
import app.norlato.NorlaToShakeAnimator;
import app.norlato.TypefaceArrayAdapter;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * The music widget: it follows the active media session (the notification listener's access is
 * needed to see it), with play/pause, previous, next, seek ±15 s, progress each second, the music
 * volume, and a picker of the installed music apps listed in assets/music.txt.
 */
public class NorlaToActivity extends AppCompatActivity {
    public static int requestCode = 0;

    /**
     * Set to this in onCreate; the row click handler uses it as the Context for its error toast.
     */
    public NorlaToActivity context;
    public MediaController mediaController;
    public final ArrayList<String> musicApps = new ArrayList<>();
    /**
     * Set only when a music app was launched from the row list.
     */
    public boolean openedMusicApp;
    /**
     * Cleared on every onResume.
     */
    public boolean openedNotificationSettings;
    public View fadeView;
    /**
     * Bound to the main looper, it runs the progress task, the delayed shake and the session
     * callbacks, so all of them touch views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View musicAppButton;
    public AudioManager audioManager;
    public RecyclerView appsRecycler;

    public TextView titleText;
    public TextView artistText;
    public ImageView albumArt;
    public ImageView playPauseButton;
    public ProgressBar progressBar;
    public View accessPrompt;
    private NorlaToCallback sessionCallback;
    /**
     * A single instance lets onResume and onPause remove exactly this task before posting it
     * again.
     */
    private final NorlaToRefresher progressTask = new NorlaToRefresher(this, 1);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_norlato);
        context = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        fadeView = findViewById(R.id.norlato_card);
        titleText = findViewById(R.id.norlato_title);
        artistText = findViewById(R.id.norlato_artist);
        albumArt = findViewById(R.id.norlato_art);
        playPauseButton = findViewById(R.id.norlato_play_pause);
        progressBar = findViewById(R.id.norlato_progress);
        musicAppButton = findViewById(R.id.norlato_music_apps);
        appsRecycler = findViewById(R.id.norlato_apps);
        accessPrompt = findViewById(R.id.norlato_access);
        titleText.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        artistText.setTypeface(LauncherSettingsUtils.getAppTypeface(this));

        accessPrompt.setOnClickListener(new MediaControlClickListener(this, 0));
        findViewById(R.id.norlato_grant).setOnClickListener(new MediaControlClickListener(this, 1));
        playPauseButton.setOnClickListener(new MediaControlClickListener(this, 2));
        findViewById(R.id.norlato_previous).setOnClickListener(new MediaControlClickListener(this, 3));
        findViewById(R.id.norlato_next).setOnClickListener(new MediaControlClickListener(this, 4));
        findViewById(R.id.norlato_forward).setOnClickListener(new MediaControlClickListener(this, 5));
        findViewById(R.id.norlato_rewind).setOnClickListener(new MediaControlClickListener(this, 6));
        findViewById(R.id.norlato_close).setOnClickListener(new NorlaToCloseListener(this, 0));
        findViewById(R.id.norlato_root).setOnClickListener(new NorlaToCloseListener(this, 1));
        // Taps on the card stay on the card; taps around it close the widget.
        fadeView.setClickable(true);

        SeekBar volume = findViewById(R.id.norlato_volume);
        // The bar's range is the stream's own volume steps, so each bar position is a STREAM_MUSIC
        // volume step.
        volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        final NewsCallback volumeListener = new NewsCallback(this);
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the volume; the setProgress calls made from code do not
                // feed back into the stream.
                if (fromUser) {
                    volumeListener.setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The card starts invisible; the task posted next runs only after onCreate returns.
        fadeView.setAlpha(0f);
        handler.post(new NorlaToRefresher(this, 0));
        new MusicAppsTask(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        openedNotificationSettings = false;
        // Reconnecting on every resume picks up a session that started while the widget was in the
        // background, such as one from a music app opened here.
        connectSession();
        // Removing the task first means resuming never starts a second repeating chain.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (mediaController == null && musicAppButton != null) {
            // With nothing playing, the music-app button draws attention to itself.
            handler.postDelayed(new NorlaToShakeAnimator(this), 600);
        }
    }

    @Override
    public void onPause() {
        // Progress updates stop while the widget is not in front; onResume restarts them.
        handler.removeCallbacks(progressTask);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mediaController != null && sessionCallback != null) {
            mediaController.unregisterCallback(sessionCallback);
        }
        // A null token removes every pending runnable and message, including the delayed shake.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Follows the first active media session; without listener access the prompt shows instead. */
    private void connectSession() {
        List<MediaController> sessions;
        try {
            MediaSessionManager manager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
            // getActiveSessions throws SecurityException unless MyNotificationService has
            // notification-listener access.
            sessions = manager.getActiveSessions(new ComponentName(this, MyNotificationService.class));
        } catch (SecurityException e) {
            accessPrompt.setVisibility(View.VISIBLE);
            // Returning here leaves any earlier controller and its callback in place.
            return;
        }
        accessPrompt.setVisibility(View.GONE);
        // The old callback is removed before the controller is replaced, so a previous session can
        // no longer update the views.
        if (mediaController != null && sessionCallback != null) {
            mediaController.unregisterCallback(sessionCallback);
        }
        // A null or empty list leaves mediaController null, which the other methods treat as
        // nothing playing.
        mediaController = sessions == null || sessions.isEmpty() ? null : sessions.get(0);
        if (mediaController != null) {
            sessionCallback = new NorlaToCallback(this);
            // Passing handler delivers the session callbacks on the main thread.
            mediaController.registerCallback(sessionCallback, handler);
            // The current state is shown at once instead of waiting for the first callback.
            updatePlaybackState(mediaController.getPlaybackState());
        } else {
            updatePlaybackState(null);
        }
        // This runs in both branches, so a lost session resets the card to its placeholder.
        updateMetadata();
    }

    /** Shows the title, artist and art of what is playing. */
    public void updateMetadata() {
        MediaMetadata metadata = mediaController != null ? mediaController.getMetadata() : null;
        if (metadata == null) {
            titleText.setText(R.string.norlato_nothing_playing);
            artistText.setText("");
            albumArt.setImageResource(R.drawable.norlato_art_placeholder);
            // A max of 1 with progress 0 draws an empty bar.
            progressBar.setMax(1);
            progressBar.setProgress(0);
            return;
        }
        titleText.setText(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        artistText.setText(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
        Bitmap art = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        if (art != null) {
            albumArt.setImageBitmap(art);
        } else {
            albumArt.setImageResource(R.drawable.norlato_art_placeholder);
        }
        long duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
        // Duration is in ms and the bar counts seconds. A missing duration reads as 0, and max(1,
        // …) keeps the max above zero. Example: 215000 ms gives a max of 215.
        progressBar.setMax((int) Math.max(1, duration / 1000));
    }

    /** The play/pause button shows the action a tap will take. */
    public void updatePlaybackState(PlaybackState state) {
        // Only STATE_PLAYING shows pause; paused, buffering, stopped or no state all show play.
        boolean playing = state != null && state.getState() == PlaybackState.STATE_PLAYING;
        playPauseButton.setImageResource(playing ? R.drawable.norlato_pause : R.drawable.norlato_play);
    }

    /** Moves the progress bar to the session's position, in seconds. */
    public static void updateProgress(NorlaToActivity activity) {
        MediaController controller = activity.mediaController;
        PlaybackState state = controller != null ? controller.getPlaybackState() : null;
        if (state == null) {
            // Without a playback state the bar keeps its last value.
            return;
        }
        long position = state.getPosition();
        if (state.getState() == PlaybackState.STATE_PLAYING) {
            // The reported position is as of its last update; playing time since then is added.
            position += (long) ((android.os.SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime())
                    * state.getPlaybackSpeed());
        }
        // Example: a position of 60000 ms reported 2000 ms ago at speed 1.0 gives 62000 ms, shown
        // as 62. When paused, the reported 60000 alone gives 60.
        activity.progressBar.setProgress((int) (position / 1000));
    }

    /** Fades a view in. */
    public static void animateView(View view) {
        YoYo.with(Techniques.FadeIn).duration(400).playOn(view);
    }

    /** A dialog of the music apps ("package//class" entries) by label; a tap opens the app. */
    public void showMusicAppPicker(Context context, ArrayList apps) {
        PackageManager pm = context.getPackageManager();
        ArrayList labels = new ArrayList();
        HashMap packageMap = new HashMap();
        for (Object entry : apps) {
            String app = (String) entry;
            // The text before the first "//" is the package name, which stays as the label if that
            // package is not installed.
            String label = app.split("//")[0];
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(label, 0)).toString();
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            labels.add(label);
            // Maps each shown label back to its full entry for the click listener.
            packageMap.put(label, app);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new TypefaceArrayAdapter(this, labels, LauncherSettingsUtils.getAppTypeface(context)));
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.norlato_pick_app).setView(listView).create();
        listView.setOnItemClickListener(new AppPickerItemClickListener(this, labels, packageMap, this, dialog));
        dialog.show();
    }

    /** Lists the music apps in the given list view of the widget; a row opens its app. */
    public void populateApps(RecyclerView recycler, final ArrayList apps) {
        recycler.setVisibility(View.VISIBLE);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each entry is the app's icon over its name.
                TextView entry = new TextView(parent.getContext());
                // The base size is 48dp in pixels. Each entry is 1.5 times as wide and padded by
                // an eighth of the base size; at density 2 that gives size 96, width 144 and
                // padding 12.
                int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
                entry.setLayoutParams(new RecyclerView.LayoutParams(size * 3 / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
                entry.setPadding(size / 8, size / 8, size / 8, size / 8);
                entry.setGravity(Gravity.CENTER);
                entry.setTextColor(Color.WHITE);
                entry.setSingleLine(true);
                entry.setEllipsize(TextUtils.TruncateAt.END);
                return new RecyclerView.ViewHolder(entry) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final String[] parts = ((String) apps.get(position)).split("//");
                TextView entry = (TextView) holder.itemView;
                Drawable icon;
                // The package name is set first so it stays as the text when the app is not
                // installed.
                entry.setText(parts[0]);
                try {
                    entry.setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(parts[0], 0)));
                    icon = getPackageManager().getApplicationIcon(parts[0]);
                } catch (PackageManager.NameNotFoundException e) {
                    // An app that is not installed gets the placeholder art as its icon.
                    icon = getDrawable(R.drawable.norlato_art_placeholder);
                }
                // The icon side is two thirds of the entry width minus both side paddings; at
                // density 2 that is 96 - 24 = 72 px.
                int size = entry.getLayoutParams().width * 2 / 3 - entry.getPaddingLeft() * 2;
                // setCompoundDrawables draws nothing without bounds, so the bounds are set first.
                icon.setBounds(0, 0, size, size);
                entry.setCompoundDrawables(null, icon, null, null);
                entry.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Each entry must have the form "package//class"; parts[1] is the launcher
                    // activity that gets opened.
                    intent.setComponent(new ComponentName(parts[0], parts[1]));
                    // NEW_TASK starts the music app in its own task instead of on top of the
                    // widget's.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                        // This is set only after startActivity returns without throwing.
                        openedMusicApp = true;
                    } catch (android.content.ActivityNotFoundException e) {
                        // A launcher activity that no longer exists produces a toast instead of a
                        // crash.
                        android.widget.Toast.makeText(context, getString(R.string.something_went_wrong), android.widget.Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        });
    }
}
