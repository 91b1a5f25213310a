/*
 * One adapter class whose kind code, fixed at construction, picks what each interface method does.
 * apply either lists transport contexts that have stored events from SQLite (kind 7) or encodes an
 * event message as UTF-8 JSON bytes. create supplies Firebase components and executors,
 * onApplyWindowInsets pads views for several screens, and onFailure logs a failed update check,
 * while onError and onResult do nothing. A kind not listed in a switch falls to that switch's
 * default branch.
 */
package app.billing;

import messages.EventMessage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnFailureListener;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.IconPackActivity2;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.ParallaxWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.StaticWallpaperFragment;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Lazy;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.database.DatabaseRegistrar;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public final class DispatchAdapter implements OnFailureListener, eventstore.StoreFunction, ComponentFactory, errorcallbacks.ErrorCallback, resultcallbacks.ResultObserver, eventstore.PayloadTransformer, OnApplyWindowInsetsListener {

    /**
     * The same value is read by all three switches, so one instance's kind decides the branch in
     * each of them.
     */
    public final int kind;

    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public void onError(Exception e) {}

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 7:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // The join returns only contexts that have at least one stored event, and distinct
                // returns each such context once.
                Cursor _query = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (_query.moveToNext()) {
                        transportfactory.TransportContexts.Builder _builder = transportfactory.TransportContexts.builder();
                        _builder.setBackendName(_query.getString(1));
                        // The stored integer is mapped back to a priority value.
                        _builder.priority = priorities.PriorityMapping.fromValue(_query.getInt(2));
                        String extra = _query.getString(3);
                        // Extras are stored as Base64 text and decoded with default flags; a null
                        // column stays null instead of decoding.
                        _builder.extras = extra == null ? null : Base64.decode(extra, 0);
                        arrayList.add(_builder.build());
                    }
                    return arrayList;
                } finally {
                    // Closing in finally releases the cursor even when building a context throws.
                    _query.close();
                }
            default:
                // Every kind other than 7 takes this branch and expects an EventMessage.
                EventMessage message = (EventMessage) obj;
                return jsoncodec.JsonCodec.INSTANCE.encode(message).getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public void onResult(resultcallbacks.ResultEvent event) {}

    @Override
    public Object create(ComponentContainer lookup) {
        switch (kind) {
            case 6:
                return AbtRegistrar.a(lookup);

            case 9:
                // Kinds 9, 10 and 11 each return the executor from a different lazy holder of the
                // executors registrar.
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();

            case 10:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();

            case 11:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();

            case 12:
                Lazy lazyExecutor = ExecutorsRegistrar.a;
                // Kind 12 returns the UI executor.
                return UiExecutor.INSTANCE;

            default:
                // Every kind not listed above builds the database component.
                return DatabaseRegistrar.a(lookup);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsState) {
        Insets insets = null;
        switch (kind) {
            case 21:
                int hiddenMode = HiddenAppsActivity.DEFAULT_MODE;
                insets = insetsState.getInsets(7);
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            case 22:
                int iconPackMode = IconPackActivity.DEFAULT_MODE;
                insets = insetsState.getInsets(7);
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            case 23:
                int iconPack2Mode = IconPackActivity2.DEFAULT_MODE;
                insets = insetsState.getInsets(7);
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return WindowInsetsCompat.CONSUMED;

            case 24:
                return MainActivity.applyWindowInsets(view, insetsState);
            case 25:
                int zeroValue = SettingsPage.ZERO_VALUE;
                Insets sysBarsInsets = insetsState.getInsets(7);
                view.setPadding(sysBarsInsets.left, sysBarsInsets.top, sysBarsInsets.right, sysBarsInsets.bottom);
                return insetsState;
            case 26:
                int lockedMode = LockedAppsActivity.DEFAULT_MODE;
                insets = insetsState.getInsets(7);
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            case 27:
                return LiveWallpaperFragment.applyWindowInsets(view, insetsState);
            case 28:
                return ParallaxWallpaperFragment.applyWindowInsets(view, insetsState);
            default:
                return StaticWallpaperFragment.applyWindowInsets(view, insetsState);
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Only the exception message is logged; the failure is not rethrown.
        Log.e("InAppUpdateHelper", "Update check failed: " + e.getMessage());
    }
}
