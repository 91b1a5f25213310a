/*
 * Runs the app's integer-kind dispatchers (DispatchTask, StartupTask, BillingTask,
 * DispatchAdapter, ClearHighlightTask, SavedStateCreator, DispatchingTextWatcher and others) under
 * Robolectric, each against a library object built the way its library builds it. Each test picks
 * a kind, runs the dispatcher directly on the test thread, and checks what the library visibly
 * did: a task scheduled on the main looper, a completed Task, an object read back from a parcel, a
 * view's padding, text or drawable state. The Outcome class records what completed a task source.
 * The field, tagged, roundTrip and readBack helpers write Play services style tagged parcels and
 * check that each creator's newArray matches the class it reads. Some tests share process-wide
 * state, such as the main looper and AppLocaleState, so they idle or reset it themselves.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.Choreographer;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.profileinstaller.ProfileInstallerInitializer;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import org.robolectric.util.ReflectionHelpers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import androidx.appcompat.widget.Toolbar;
import androidx.customview.widget.ViewDragHelper;
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.billing.BillingManager;
import billingtasks.PurchaseUpdateReceiver;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.LifecycleListener;
import com.google.android.gms.internal.ads.Ae;
import com.google.android.gms.internal.ads.td;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import java.io.IOException;
import java.util.concurrent.Callable;
import providers.ValueProvider;
import zennotec.launcher.orbitui.ui.customs.ClearHighlightTask;
import analytics.ExperimentLogger;
import app.actions.AnimationSavedState;
import app.actions.SavedStateCreator;
import app.background.ChoreographerFrameCallback;
import app.background.DispatchTask;
import app.background.StartupTask;
import app.billing.BillingTask;
import app.billing.DispatchAdapter;
import app.holders.DispatchingTextWatcher;
import app.holders.FontLoadCallback;
import app.holders.TypefaceTextHelper;
import app.network.NewsCallback;
import app.network.TelemetryServiceClient;
import app.viewmodel.InitializerViewModelFactory;
import app.viewmodel.ViewModelInitializer;
import components.PendingCollector;
import components.SingleProvider;
import concurrent.TaskCompletion;
import concurrent.ThreadConfig;
import config.ConfigResult;
import locales.AppLocaleState;
import locales.LocaleHolder;
import messages.EventMessage;
import n4.ClearTextEndIconDelegate;
import n4.PasswordToggleEndIconDelegate;
import options.ViewOptions;
import personalization.PersonalizationTask;
import q3.ParcelableOptions;
import reports.EventSender;
import scheduling.DeliveryContext;
import tasks.TaskWrapper;
import zennotec.launcher.orbitui.ui.ClickHandler;

/** The merged library internals, each called as its library calls it. */
@RunWith(RobolectricTestRunner.class)
public class LibraryInternalsTest {

    /**
     * The Robolectric application, used by tests that need a plain Context rather than an activity
     * window.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume. Each call returns a new
     * instance, so tests that set a theme or content view work on their own activity.
     */
    private static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** A task source that keeps what completes it (the stand-in has no getTask()). */
    private static final class Outcome<T> extends TaskCompletionSource<T> {
        /**
         * Starts as the marker string "unset" rather than null. An assertNull on result therefore
         * proves that setResult(null) really ran, and is not just the untouched default.
         */
        Object result = "unset";
        Exception error;

        @Override
        public synchronized void setResult(T value) {
            // The source is completed first. If it was already completed, the super call throws
            // before the value is recorded, so result only ever holds the value that actually
            // completed the task.
            super.setResult(value);
            result = value;
        }

        @Override
        public synchronized void setException(Exception e) {
            // Same order as setResult: the exception is kept only after the source accepted it.
            super.setException(e);
            error = e;
        }
    }

    // ---- app/background: DispatchTask library cases, StartupTask, ChoreographerFrameCallback ----

    @Test
    public void profileInstallerWritesTheProfileFiveToSixSecondsAfterStart() {
        // Uptime is sampled before run(), so the measured delay covers only the task the
        // initializer posts. The next scheduled main-looper task must fall in the window from 5000
        // ms up to, but not including, 6000 ms.
        long now = SystemClock.uptimeMillis();
        new DispatchTask(new ProfileInstallerInitializer(), 0, context).run();
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - now;
        assertTrue("delay " + delay, delay >= 5000 && delay < 6000);
        // Advancing six seconds lets the delayed write run inside this test, so it is not left on
        // the shared looper for a later test.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
    }

    @Test
    public void aFinishedUploadJobEndsWithoutReschedule() {
        // Kind 1 gets the service itself with a null argument. The shadow's finished and
        // reschedule flags show that the job ended and that no reschedule was asked for.
        com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService service =
                Robolectric.buildService(com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService.class).create().get();
        new DispatchTask(service, 1, null).run();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void firebaseProvidersAreSetOnceAndCollectedLazily() {
        SingleProvider single = new SingleProvider();
        Object[] told = {null};
        // The listener stores whatever the provider yields at the moment the SingleProvider is
        // set, so told[0] shows the set was passed on immediately.
        single.listener = p -> told[0] = p.get();
        // Kind 2 sets the provider and notifies the listener. A second set on the same
        // SingleProvider must throw IllegalStateException, so the provider is set at most once.
        new DispatchTask(single, 2, (ValueProvider) () -> "v").run();
        assertEquals("v", told[0]);
        try {
            new DispatchTask(single, 2, (ValueProvider) () -> "w").run();
            throw new AssertionError("set twice");
        } catch (IllegalStateException expected) {
        }

        PendingCollector collector = new PendingCollector();
        // With results still unset, kind 3 can only park the provider in pending, so one entry is
        // expected there.
        new DispatchTask(collector, 3, (ValueProvider) () -> "a").run();
        assertEquals(1, collector.pending.size());
        // Once results exists, the next provider passed with kind 3 is resolved straight into it,
        // here giving "b".
        collector.results = new java.util.HashSet<>();
        new DispatchTask(collector, 3, (ValueProvider) () -> "b").run();
        assertTrue(collector.results.contains("b"));
    }

    @Test
    public void workerThreadsApplyTheirPolicyBeforeTheTask() {
        // Detecting disk reads gives a policy that differs from the default, so matching it shows
        // the task applied it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        StrictMode.ThreadPolicy[] seen = {null};
        // Kind 4 wraps the Runnable with ThreadConfig priority 10 and the policy. The Runnable
        // reads the policy while it runs. Because run() is called directly, the priority check
        // afterwards reads the test thread, which the task changed.
        new DispatchTask(new ThreadConfig(10, policy), 4, (Runnable) () -> seen[0] = StrictMode.getThreadPolicy()).run();
        assertEquals(policy.toString(), seen[0].toString());
        assertEquals(10, android.os.Process.getThreadPriority(android.os.Process.myTid()));
    }

    @Test
    public void aCallableCompletesItsTaskWithItsResultOrItsFailure() {
        TaskCompletion done = new TaskCompletion();
        // Kind 5 calls the Callable and completes the TaskCompletion inside the TaskWrapper with
        // its value, here the boxed Integer 7.
        new DispatchTask((java.util.concurrent.Callable<Object>) () -> 7, 5, new TaskWrapper(done)).run();
        assertEquals(7, done.result);
        TaskCompletion failed = new TaskCompletion();
        // A checked IOException from the Callable must land in the completion's exception and must
        // not escape run(), or the test would fail here.
        new DispatchTask((java.util.concurrent.Callable<Object>) () -> {
            throw new IOException("x");
        }, 5, new TaskWrapper(failed)).run();
        assertTrue(failed.exception instanceof IOException);
    }

    @Test
    public void aLoadedFontReachesTheTextViewOfAWaitingHelper() {
        TextView view = new TextView(context);
        TypefaceTextHelper helper = new TypefaceTextHelper();
        // The helper must be marked attached and carry the BOLD style. The assertions below show
        // that the delivered face lands in the helper and that the view ends up with that style.
        helper.attached = true;
        helper.textStyle = Typeface.BOLD;
        FontLoadCallback callback = new FontLoadCallback(helper, -1, 0, new java.lang.ref.WeakReference<>(view));
        // Kind 6 delivers the loaded typeface to the callback. The main looper is idled so that
        // any view update posted to it has run before the checks.
        new DispatchTask(callback, 6, Typeface.MONOSPACE).run();
        ShadowLooper.idleMainLooper();
        assertSame(Typeface.MONOSPACE, helper.typeface);
        // MONOSPACE itself is plain, so a BOLD style on the view shows that the helper's textStyle
        // was applied on top of the loaded face.
        assertEquals(Typeface.BOLD, view.getTypeface().getStyle());
    }

    @Test
    public void aForcedSendReleasesItsWaiterEvenWithoutATransportRuntime() {
        EventSender sender = new EventSender();
        sender.config.factory = new DeliveryContext("cct", events.Priority.DEFAULT);
        CountDownLatch latch = new CountDownLatch(1);
        // Kind 7 must count the latch down even though no transport runtime is set up, so a thread
        // waiting on the latch is released. run() is synchronous, so the count can be checked at
        // once.
        new DispatchTask(sender, 7, latch).run();
        assertEquals(0, latch.getCount());
    }

    @Test
    public void messagingTokenCallsFailIntoTheirTaskWithoutAService() {
        Outcome<Object> token = new Outcome<>();
        // Kind 14 on the messaging instance must fail its task with an IOException when no
        // messaging service is available. The Outcome keeps the exception so the test can check
        // its type.
        new DispatchTask(FirebaseMessaging.getInstance(), 14, token).run();
        assertTrue(token.error instanceof IOException);
        Outcome<Object> other = new Outcome<>();
        // Kind 15 on this object must likewise end its task with an IOException rather than a
        // result.
        new DispatchTask(new com.google.firebase.messaging.j_2(), 15, other).run();
        assertTrue(other.error instanceof IOException);
    }

    @Test
    public void localeTasksRunOneAfterAnotherEvenWhenOneFails() {
        List<Runnable> queued = new ArrayList<>();
        // The holder hands each runnable to queued::add instead of a real executor. The test then
        // runs them by hand and can see exactly when the next one is handed on.
        LocaleHolder serial = new LocaleHolder(queued::add);
        List<String> ran = new ArrayList<>();
        // The first task throws, to show that a failure does not stall the tasks queued behind it.
        serial.execute(() -> {
            ran.add("first");
            throw new IllegalStateException("boom");
        });
        serial.execute(() -> ran.add("second"));
        // Only one runnable has been handed on while the first is still pending. The second waits
        // inside the holder, so the tasks run one at a time.
        assertEquals(1, queued.size());
        try {
            // The failure propagates out of run(), but the holder must still pass on the next
            // task, which is why queued grows to two.
            queued.get(0).run();
        } catch (IllegalStateException expected) {
        }
        assertEquals(2, queued.size());
        queued.get(1).run();
        assertEquals(List.of("first", "second"), ran);
    }

    /**
     * Writes the AppCompat locale record file as a one-element XML document whose
     * application_locales attribute holds the tags. Mode 0 is MODE_PRIVATE without append, so each
     * call replaces the earlier record instead of adding to it.
     */
    private void storeLocales(String tags) throws Exception {
        try (FileOutputStream out = context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", 0)) {
            out.write(("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><locales application_locales=\"" + tags + "\" />").getBytes("UTF-8"));
        }
    }

    @Test
    public void storedAppLanguagesMoveToThePlatformOnce() throws Exception {
        storeLocales("fr");
        // StartupTask kind 2 reads the stored record and hands its tags to the platform
        // LocaleManager.
        new StartupTask(context, 2).run();
        LocaleManager localeManager = context.getSystemService(LocaleManager.class);
        assertEquals("fr", localeManager.getApplicationLocales().toLanguageTags());
        ComponentName holder = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        // Enabled state 1 is COMPONENT_ENABLED_STATE_ENABLED. Together with
        // AppLocaleState.initialized, this is what the first run leaves behind after moving the
        // locales.
        assertEquals(1, context.getPackageManager().getComponentEnabledSetting(holder));
        assertTrue(AppLocaleState.initialized);

        // The second run has a different record, "de", and cleared platform locales. It must leave
        // the platform list empty, so the move happens only on the first run.
        storeLocales("de");
        localeManager.setApplicationLocales(android.os.LocaleList.getEmptyLocaleList());
        new StartupTask(context, 2).run();
        assertTrue(localeManager.getApplicationLocales().isEmpty());
    }

    @Test
    public void storedAppLanguagesAreAppliedAtStart() throws Exception {
        // AppLocaleState is static and shared between tests, so it is cleared first to prove that
        // this run set it.
        AppLocaleState.appLocales = null;
        storeLocales("de");
        // Kind 3 loads the stored tags into AppLocaleState.appLocales, here "de".
        new StartupTask(context, 3).run();
        assertEquals("de", AppLocaleState.appLocales.toLanguageTags());
    }

    @Test
    public void aFrameCallbackRunsItsActionOnTheNextFrame() {
        boolean[] ran = {false};
        // The callback is posted to the main thread's Choreographer. Idling 100 ms of looper time
        // lets at least one frame fire, and that frame runs the wrapped action.
        Choreographer.getInstance().postFrameCallback(new ChoreographerFrameCallback(() -> ran[0] = true));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(ran[0]);
    }

    // ---- app/actions: SavedStateCreator and the animation state ----

    @Test
    public void animationStateSurvivesAParcelRoundTrip() {
        // EMPTY_STATE as the super state means only the animation fields carry data in the parcel.
        AnimationSavedState state = new AnimationSavedState(View.BaseSavedState.EMPTY_STATE);
        state.animationName = "spin.json";
        state.progress = 0.25f;
        state.playing = true;
        state.repeatCount = 3;
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before the creator can
        // read from the start.
        parcel.setDataPosition(0);
        AnimationSavedState back = AnimationSavedState.CREATOR.createFromParcel(parcel);
        assertEquals("spin.json", back.animationName);
        assertEquals(0.25f, back.progress, 0f);
        assertTrue(back.playing);
        assertEquals(3, back.repeatCount);
        // newArray must build an AnimationSavedState array, so that arrays of this state are typed
        // correctly when read back.
        assertEquals(AnimationSavedState.class, AnimationSavedState.CREATOR.newArray(1).getClass().getComponentType());
    }

    /**
     * Writes with no flags and hands the same parcel to readBack. readBack rewinds it and reads
     * with the creator of the given kind.
     */
    private static Object roundTrip(android.os.Parcelable value, int kind) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        return readBack(parcel, kind);
    }

    /** Reads the parcel from its start with the creator of that kind, whose array type must match. */
    private static Object readBack(Parcel parcel, int kind) {
        parcel.setDataPosition(0);
        SavedStateCreator creator = new SavedStateCreator(kind);
        Object back = creator.createFromParcel(parcel);
        // If newArray's element type differs from the class actually read, storing the object in
        // such an array would fail, so both are checked together.
        assertEquals(back.getClass(), creator.newArray(1).getClass().getComponentType());
        return back;
    }

    @Test
    public void servedLibraryStatesReadWhatTheirLibrariesWrite() {
        Intent data = new Intent("done");
        // Kind 18 reads an ActivityResult. Its result code and its Intent's action must come back
        // unchanged.
        ActivityResult result = (ActivityResult) roundTrip(new ActivityResult(Activity.RESULT_OK, data), 18);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("done", result.getData().getAction());

        // onSaveInstanceState is declared to return an Object, hence the cast. Kind 1 must read it
        // back as LinearLayoutManager.SavedState.
        Object layout = new LinearLayoutManager(RuntimeEnvironment.getApplication()).onSaveInstanceState();
        assertTrue(roundTrip((android.os.Parcelable) layout, 1) instanceof LinearLayoutManager.SavedState);

        DateValidatorPointForward forward = DateValidatorPointForward.from(1234L);
        // Kind 25 must return a validator equal to the original, so the stored point survives the
        // trip.
        assertEquals(forward, roundTrip(forward, 25));
    }

    /** Writes a Play services tagged field: header (id, long size), then the value, then its size. */
    private static void field(Parcel p, int id, java.util.function.Consumer<Parcel> value) {
        // Setting the high half to 0xFFFF signals that the size follows as its own int, and the
        // low half carries the id. For id 4 the header int is 0xFFFF0004.
        p.writeInt(0xFFFF0000 | id);
        int sizeAt = p.dataPosition();
        // A zero placeholder reserves the size slot, because the size is known only after the
        // value has been written.
        p.writeInt(0);
        int start = p.dataPosition();
        value.accept(p);
        int end = p.dataPosition();
        // Goes back to fill in the size in bytes, then returns to the end so the next field
        // follows this one. A single writeInt value gives a size of 4.
        p.setDataPosition(sizeAt);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    @Test
    public void playServicesParcelsReadTheirTaggedFields() {
        Parcel p = Parcel.obtain();
        // The whole field list sits inside one 20293 field, whose size covers every nested field,
        // so a reader can tell where the object ends.
        field(p, 20293, o -> {
            field(o, 1, q -> q.writeInt(1));
            field(o, 4, q -> q.writeString("overlay"));
            field(o, 6, q -> q.writeFloat(1.5f));
            field(o, 7, q -> q.writeInt(2));
            // ViewOptions does not read field 42. It must be skipped by its stored size without
            // throwing off field 10, which follows it.
            field(o, 42, q -> q.writeInt(99));
            field(o, 10, q -> q.writeInt(1));
        });
        p.setDataPosition(0);
        ViewOptions options = (ViewOptions) ViewOptions.CREATOR.createFromParcel(p);
        assertEquals("overlay", options.label);
        assertEquals(1.5f, options.ratio, 0f);
        assertEquals(2, options.orientation);
        assertTrue(options.dismissible);
        assertFalse(options.enabled);

        Parcel r = Parcel.obtain();
        field(r, 20293, o -> {
            // Kind 4 takes field 2 as the result code and field 3 as a nested Intent that was
            // written straight into the parcel.
            field(o, 2, q -> q.writeInt(-1));
            field(o, 3, q -> new Intent("signed-in").writeToParcel(q, 0));
        });
        r.setDataPosition(0);
        tasks.TaskResult result = (tasks.TaskResult) new SavedStateCreator(4).createFromParcel(r);
        assertEquals(-1, result.resultCode);
        assertEquals("signed-in", result.intent.getAction());
    }

    /** A tagged object (header 20293) holding the given fields, read by the creator of that kind. */
    private static Object tagged(int kind, java.util.function.Consumer<Parcel> fields) {
        Parcel p = Parcel.obtain();
        field(p, 20293, fields);
        Object back = readBack(p, kind);
        // The read position must land exactly on the end of the data. This shows the creator
        // consumed the whole object, skipped fields included, and stopped there.
        assertEquals(p.dataSize(), p.dataPosition());
        return back;
    }

    @Test
    public void eachTaggedKindReadsItsOwnFieldIdsAndSkipsTheRest() {
        // Fields are written out of id order, with an unknown id 9 placed between them. The reader
        // must therefore go by id rather than by position, and must skip 9.
        tasks.ItemList list = (tasks.ItemList) tagged(5, o -> {
            field(o, 2, q -> q.writeString("names"));
            field(o, 9, q -> q.writeString("unknown"));
            field(o, 1, q -> q.writeStringList(java.util.Arrays.asList("a", "b")));
        });
        assertEquals("names", list.label);
        assertEquals(java.util.Arrays.asList("a", "b"), list.items);
        // Kind 6 reads field 1 into code.
        assertEquals(3, ((tasks.ConnectionResult) tagged(6, o -> field(o, 1, q -> q.writeInt(3)))).code);

        Binder binder = new Binder();
        // Kind 7 reads field 1 as the flag and field 2 as the binder. Within one process the
        // parcel gives back the same Binder object, which assertSame checks.
        binders.BinderState one = (binders.BinderState) tagged(7, o -> {
            field(o, 1, q -> q.writeInt(1));
            field(o, 2, q -> q.writeStrongBinder(binder));
        });
        assertTrue(one.flag);
        assertSame(binder, one.binder);
        // Kind 8 puts field 3 into secondBinder. With no field of its own, binder stays null.
        binders.TripleBinderState two = (binders.TripleBinderState) tagged(8, o -> field(o, 3, q -> q.writeStrongBinder(binder)));
        assertNull(two.binder);
        assertSame(binder, two.secondBinder);

        // Field 3 is written before field 1, yet title and summary land correctly. subtitle has no
        // field here, so it stays null.
        labels.LabelState label = (labels.LabelState) tagged(12, o -> {
            field(o, 3, q -> q.writeString("summary"));
            field(o, 1, q -> q.writeString("title"));
        });
        assertEquals("title", label.title);
        assertNull(label.subtitle);
        assertEquals("summary", label.summary);

        // Only field 2 is present, so count becomes 4 and label keeps its null default.
        toolbar.ToolbarState bar = (toolbar.ToolbarState) tagged(15, o -> field(o, 2, q -> q.writeInt(4)));
        assertNull(bar.label);
        assertEquals(4, bar.count);

        // Field 1 carries a string here, but name must come from field 2. maxValue comes from
        // field 4. The asserts pin the other fields to the values this field set produces.
        filters.FilterState filter = (filters.FilterState) tagged(17, o -> {
            field(o, 1, q -> q.writeString("not a field"));
            field(o, 2, q -> q.writeString("volume"));
            field(o, 4, q -> q.writeInt(9));
            field(o, 6, q -> q.writeInt(1));
        });
        assertEquals("volume", filter.name);
        assertEquals(0, filter.minValue);
        assertEquals(9, filter.maxValue);
        assertFalse(filter.enabled);
        assertTrue(filter.strict);

        // An ad overlay holds its content state as a nested tagged object.
        com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel overlay =
                (com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel) tagged(14, o -> {
                    // Field 2 is itself a complete tagged object, with its own 20293 header and
                    // size. The overlay reader parses it into contentState, taking the action from
                    // its field 2.
                    field(o, 2, q -> field(q, 20293, c -> {
                        field(c, 2, r -> r.writeString("VIEW"));
                        field(c, 11, r -> r.writeInt(1));
                    }));
                    field(o, 13, q -> q.writeString("https://ads.invalid/"));
                    field(o, 12, q -> q.writeInt(2));
                });
        assertEquals("VIEW", overlay.contentState.action);
        assertEquals("https://ads.invalid/", overlay.url);
        assertEquals(2, overlay.overlayType);
        // No field here carries a filter state, so filterState stays null.
        assertNull(overlay.filterState);

        Bundle data = new Bundle();
        data.putString("from", "orbit");
        // Kind 27 reads field 2 as a Bundle into the message's bundle, so the "from" entry
        // survives.
        assertEquals("orbit", ((RemoteMessage) tagged(27, o -> field(o, 2, q -> q.writeBundle(data)))).bundle.getString("from"));
    }

    @Test
    public void servedLibraryKindsReadWhatTheLibrariesWrite() throws Exception {
        // Each state is written by its own library and read back with its kind. Beyond the two
        // equality checks, the test is readBack's own check that the class read matches newArray.
        androidx.recyclerview.widget.StaggeredGridLayoutManager grid = new androidx.recyclerview.widget.StaggeredGridLayoutManager(2, 1);
        roundTrip((android.os.Parcelable) grid.onSaveInstanceState(), 3);
        // This nested class cannot be named from here, so it is built by reflection and then
        // passed to kind 2.
        roundTrip((android.os.Parcelable) ReflectionHelpers.callConstructor(
                Class.forName("androidx.recyclerview.widget.StaggeredGridLayoutManager$LazySpanLookup$FullSpanItem")), 2);
        roundTrip(new com.google.android.material.badge.BadgeState.State(), 9);
        // A ParcelImpl wrapping null must still round-trip through kind 11 without failing.
        roundTrip(new androidx.versionedparcelable.ParcelImpl(null), 11);
        com.google.android.material.datepicker.CalendarConstraints constraints =
                new com.google.android.material.datepicker.CalendarConstraints.Builder().build();
        assertEquals(constraints, roundTrip(constraints, 24));
        // Month is reached by reflection through its static create method. Equality after the
        // round trip shows that both of its numbers survived.
        Object month = ReflectionHelpers.callStaticMethod(Class.forName("com.google.android.material.datepicker.Month"), "create",
                ReflectionHelpers.ClassParameter.from(int.class, 2026), ReflectionHelpers.ClassParameter.from(int.class, 11));
        assertEquals(month, roundTrip((android.os.Parcelable) month, 26));
        // The fragment states below are built by reflection with the constructor arguments each
        // one needs, then read back with kinds 20 to 23.
        roundTrip((android.os.Parcelable) ReflectionHelpers.callConstructor(Class.forName("androidx.fragment.app.FragmentManagerState")), 22);
        roundTrip((android.os.Parcelable) ReflectionHelpers.callConstructor(Class.forName("androidx.fragment.app.FragmentState"),
                ReflectionHelpers.ClassParameter.from(androidx.fragment.app.Fragment.class, new androidx.fragment.app.Fragment())), 23);
        roundTrip((android.os.Parcelable) ReflectionHelpers.callConstructor(Class.forName("androidx.fragment.app.FragmentManager$LaunchedFragmentInfo"),
                ReflectionHelpers.ClassParameter.from(String.class, "who"), ReflectionHelpers.ClassParameter.from(int.class, 7)), 21);
        roundTrip((android.os.Parcelable) ReflectionHelpers.callConstructor(Class.forName("androidx.fragment.app.BackStackState"),
                ReflectionHelpers.ClassParameter.from(List.class, new ArrayList<>()), ReflectionHelpers.ClassParameter.from(List.class, new ArrayList<>())), 20);
    }

    @Test
    public void viewStatesWithOneValueReadTheirValueAfterTheSuperState() {
        Parcel p = Parcel.obtain();
        // A null super state is written first, the way a view's saved state begins, and then the
        // value. Kind 16 reads the value with readValue, so 7 comes back as an Integer.
        p.writeParcelable(null, 0);
        p.writeValue(7);
        p.setDataPosition(0);
        assertEquals(Integer.valueOf(7), ((wrappers.ValueHolder) new SavedStateCreator(16).createFromParcel(p)).value);
        Parcel q = Parcel.obtain();
        q.writeParcelable(null, 0);
        q.writeInt(5);
        q.setDataPosition(0);
        // Kind 99 has no dedicated reader and yields a DefaultState, which reads a plain int after
        // the super state, here 5.
        assertEquals(5, ((state.DefaultState) new SavedStateCreator(99).createFromParcel(q)).value);
    }

    // ---- app/billing: DispatchAdapter, BillingTask library cases ----

    @Test
    public void dispatchAdapterListsTransportContextsThatHaveEventsAndEncodesEvents() throws Exception {
        // A null path gives an in-memory database that holds only the two tables the query needs.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER)");
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, NULL), (2, 'idle', 0, NULL)");
        // Context 1 has two events and context 2 has none. Kind 7 must list only the contexts with
        // events, so "cct" alone is returned.
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1)");
        List<?> contexts = (List<?>) new DispatchAdapter(7).apply(db);
        assertEquals(1, contexts.size());
        assertEquals("cct", ((DeliveryContext) contexts.get(0)).backendName);
        // The stored priority code 2 must come back as Priority.HIGHEST.
        assertEquals(events.Priority.HIGHEST, ((DeliveryContext) contexts.get(0)).priority);

        EventMessage message = new EventMessage();
        message.fields.put("event", "MESSAGE_DELIVERED");
        // Kind 0 turns the message's fields map into JSON, returned as UTF-8 bytes.
        byte[] json = (byte[]) new DispatchAdapter(0).apply(message);
        assertEquals("MESSAGE_DELIVERED", new JSONObject(new String(json, "UTF-8")).getString("event"));

        // onFailure logs the exception's message under the InAppUpdateHelper tag, so the first
        // entry for that tag must mention "offline".
        new DispatchAdapter(0).onFailure(new IllegalStateException("offline"));
        assertTrue(ShadowLog.getLogsForTag("InAppUpdateHelper").get(0).msg.contains("offline"));
    }

    @Test
    public void screensPadForTheSystemBars() {
        View view = new View(context);
        // The bar insets are 1 on the left, 48 on top, 2 on the right and 30 at the bottom.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 48, 2, 30)).build();
        // Kind 21 consumes the insets and sets the top padding to 24, not the full 48.
        assertSame(WindowInsetsCompat.CONSUMED, new DispatchAdapter(21).onApplyWindowInsets(view, insets));
        assertEquals(24, view.getPaddingTop());
        // Kind 25 returns the insets unconsumed and pads the view by the top and bottom bar sizes,
        // 48 and 30.
        assertSame(insets, new DispatchAdapter(25).onApplyWindowInsets(view, insets));
        assertEquals(48, view.getPaddingTop());
        assertEquals(30, view.getPaddingBottom());
        // The padding is reset so that only kind 23's own change is measured. Kind 23 consumes the
        // insets and pads the top by 48.
        view.setPadding(0, 0, 0, 0);
        assertSame(WindowInsetsCompat.CONSUMED, new DispatchAdapter(23).onApplyWindowInsets(view, insets));
        assertEquals(48, view.getPaddingTop());
    }

    @Test
    public void aChainedTaskPassesOnItsOutcomeOrTheSuppliersFailure() {
        // A direct executor runs work inline, so the chained source is completed before run()
        // returns.
        Executor direct = Runnable::run;
        Outcome<Object> chained = new Outcome<>();
        // Kind 2 calls the supplier and completes the chained source with the result of the Task
        // it returns, here "ok".
        new BillingTask((java.util.concurrent.Callable<Object>) () -> Tasks.forResult("ok"), direct, chained, 2).run();
        assertEquals("ok", chained.result);
        Outcome<Object> failed = new Outcome<>();
        // When the supplier itself throws, that exception completes the chained source instead.
        new BillingTask((java.util.concurrent.Callable<Object>) () -> {
            throw new IllegalStateException("no");
        }, direct, failed, 2).run();
        assertTrue(failed.error instanceof IllegalStateException);
    }

    @Test
    public void emojiFontLoadFailsCleanlyWithoutAFontProvider() {
        Throwable[] failure = {null};
        // Zero core threads and a one-second keep-alive. The loader must shut the pool down once
        // it fails.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        MetadataRepoLoaderCallback callback = new MetadataRepoLoaderCallback() {
            @Override
            public void onLoaded(androidx.emoji2.text.MetadataRepo repo) {
            }

            @Override
            public void onFailed(Throwable t) {
                failure[0] = t;
            }
        };
        // Kind 3 starts the loader with the callback and the pool. Without a font provider it must
        // report a RuntimeException through onFailed and shut the pool down.
        new BillingTask(new androidx.emoji2.text.DefaultEmojiLoader(context), callback, pool, 3).run();
        assertTrue(failure[0] instanceof RuntimeException);
        assertTrue(pool.isShutdown());
    }

    @Test
    public void aMessagingIntentIsHandledThenItsTaskCompletes() {
        List<String> handled = new ArrayList<>();
        // The anonymous service records each action it handles. onBind returns null because
        // nothing binds to it here.
        EnhancedIntentService service = new EnhancedIntentService() {
            @Override
            public void handleIntent(Intent intent) {
                handled.add(intent.getAction());
            }

            @Override
            public android.os.IBinder onBind(Intent intent) {
                return null;
            }
        };
        Outcome<Object> done = new Outcome<>();
        // Kind 5 hands the intent to handleIntent and then completes the source.
        new BillingTask(service, new Intent("com.google.android.c2dm.intent.RECEIVE"), done, 5).run();
        assertEquals(List.of("com.google.android.c2dm.intent.RECEIVE"), handled);
        // null here, rather than "unset", proves the source was completed with a null result.
        assertNull(done.result);
    }

    @Test
    public void aPersonalizationChoiceIsLoggedOncePerArm() throws Exception {
        List<String> logged = new ArrayList<>();
        // Each event is logged as its name, followed by arm_key or, when that is absent, _fpid
        // from its params.
        ExperimentLogger logger = (origin, name, params) -> logged.add(name + ":" + params.getString("arm_key", params.getString("_fpid")));
        PersonalizationTask task = new PersonalizationTask(new callbacks.WeatherCallback((providers.AnalyticsProvider) () -> logger));
        // The first object holds the active value for "theme". The second holds its
        // personalization metadata, with choiceId c1 and armIndex 1.
        ConfigResult config = new ConfigResult(new JSONObject("{\"theme\":\"dark\"}"),
                new JSONObject("{\"theme\":{\"choiceId\":\"c1\",\"armIndex\":1}}"));
        // The same choice is run twice. Only one assignment and one _fpc event may appear, so the
        // second run for the same arm logs nothing.
        new BillingTask(task, "theme", config, 99).run();
        new BillingTask(task, "theme", config, 99).run();
        assertEquals(List.of("personalization_assignment:theme", "_fpc:c1"), logged);
    }

    // ---- app/holders: the text watchers of SearchView, TextInputLayout and the colour picker ----

    @Test
    public void searchViewTextReachesItsQueryListener() {
        AppCompatActivity activity = activity();
        // The AppCompat theme must be set before the SearchView is built, because its layout needs
        // AppCompat attributes.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        SearchView searchView = new SearchView(activity);
        List<String> queries = new ArrayList<>();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String q) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String q) {
                queries.add(q);
                return true;
            }
        });
        DispatchingTextWatcher watcher = new DispatchingTextWatcher(searchView, 0);
        // Kind 0 forwards the text to SearchView. SearchView calls its listener only when the text
        // differs from the last query, so the repeated "ab" adds nothing.
        watcher.onTextChanged("ab", 0, 0, 2);
        watcher.onTextChanged("ab", 0, 0, 0);
        assertEquals(List.of("ab"), queries);
    }

    @Test
    public void textFieldCounterFollowsTheText() {
        AppCompatActivity activity = activity();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents);
        TextInputLayout layout = new TextInputLayout(activity);
        // The field takes the layout's themed context so that Material attributes resolve.
        TextInputEditText field = new TextInputEditText(layout.getContext());
        layout.addView(field);
        layout.setCounterEnabled(true);
        layout.setCounterMaxLength(10);
        field.getText().append("hello");
        // Kind 1 refreshes the counter from the current text, giving length over maximum: 5
        // characters against 10 is "5/10".
        new DispatchingTextWatcher(layout, 1).afterTextChanged(field.getText());
        TextView counter = layout.findViewById(com.google.android.material.R.id.textinput_counter);
        assertEquals("5/10", counter.getText().toString());
    }

    @Test
    public void hexFieldSetsThePickerColourAndIgnoresPartialInput() {
        com.flask.colorpicker.ColorPickerView picker = new com.flask.colorpicker.ColorPickerView(context);
        picker.setColor(0xff000000, false);
        DispatchingTextWatcher watcher = new DispatchingTextWatcher(picker, 10);
        // The partial hex "#12" must be ignored, so the picker stays black.
        watcher.onTextChanged("#12", 0, 0, 3);
        assertEquals(0xff000000, picker.getSelectedColor());
        // A full #RRGGBB string sets opaque red, 0xffff0000.
        watcher.onTextChanged("#FF0000", 0, 0, 7);
        assertEquals(0xffff0000, picker.getSelectedColor());
    }

    // ---- app/network: the telemetry client's one-way call ----

    @Test
    public void telemetryIsSentOneWayToTheBoundService() throws Exception {
        List<Integer> codes = new ArrayList<>();
        int[] version = {0};
        // A local Binder records the call's code and flags and reads the request parcel.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                codes.add(code);
                codes.add(flags);
                data.enforceInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
                // The parcel must begin with the telemetry interface token. A 1 then marks a
                // present parcelable, whose first int is read as the version; otherwise -1 is
                // recorded.
                version[0] = data.readInt() == 1 ? data.readInt() : -1;
                return true;
            }
        };
        TelemetryServiceClient client = new TelemetryServiceClient(context, Looper.getMainLooper(), null, null, null, null);
        // The client's service field is set directly from createInterface, so no real binding is
        // needed.
        client.service = client.createInterface(remote);
        Outcome<Object> sent = new Outcome<>();
        new NewsCallback(new ParcelableOptions(3)).invokeRemote(client, sent);
        // Code 1 with flags 1 (FLAG_ONEWAY) shows a one-way transaction. The task is then
        // completed with null.
        assertEquals(List.of(1, 1), codes);
        assertEquals(3, version[0]);
        assertNull(sent.result);
    }

    // ---- app/viewmodel: the initializer factory ----

    public static final class Counter extends ViewModel {
    }

    @Test
    public void viewModelsComeFromTheirInitializer() {
        // The factory has exactly one initializer, which is for Counter.
        InitializerViewModelFactory factory = new InitializerViewModelFactory(
                new ViewModelInitializer(Counter.class, extras -> new Counter()));
        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(), factory);
        Counter counter = provider.get(Counter.class);
        // The provider caches models in its store, so a second get returns the same instance
        // instead of calling the initializer again.
        assertSame(counter, provider.get(Counter.class));
        try {
            // Asking the factory for a class that has no initializer must throw
            // IllegalArgumentException.
            factory.create(ViewModel.class, androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE);
            throw new AssertionError("no initializer");
        } catch (IllegalArgumentException expected) {
        }
    }

    // ---- ui: end-icon clicks and deferred library steps ----

    @Test
    public void endIconClicksClearTheFieldAndTogglePasswordMasking() {
        AppCompatActivity activity = activity();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents);
        TextInputLayout layout = new TextInputLayout(activity);
        TextInputEditText field = new TextInputEditText(layout.getContext());
        layout.addView(field);
        field.setText("secret");
        // The cursor is placed at the end of "secret", offset 6, to show that toggling keeps it
        // there.
        field.setSelection(6);
        // Kind 6 toggles masking on the password delegate. The field starts unmasked, so the first
        // click masks it and the second click unmasks it.
        new ClickHandler(new PasswordToggleEndIconDelegate(layout), 6).onClick(layout);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        new ClickHandler(new PasswordToggleEndIconDelegate(layout), 6).onClick(layout);
        assertNull(field.getTransformationMethod());
        assertEquals(6, field.getSelectionEnd());
        // Kind 4 on the clear-text delegate empties the field.
        new ClickHandler(new ClearTextEndIconDelegate(layout), 4).onClick(layout);
        assertEquals("", field.getText().toString());
    }

    @Test
    public void dropdownEndIconOpensAndClosesTheList() {
        AppCompatActivity activity = activity();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents);
        TextInputLayout layout = new TextInputLayout(activity);
        AutoCompleteTextView field = new AutoCompleteTextView(layout.getContext());
        field.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"One", "Two"}));
        layout.addView(field);
        // The layout must be attached and laid out before the dropdown popup can show.
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();
        ClickHandler click = new ClickHandler(new n4.DropdownMenuEndIconDelegate(layout, field), 5);
        // Kind 5 toggles the dropdown: the first click opens the list and the second closes it.
        click.onClick(layout);
        assertTrue(field.isPopupShowing());
        click.onClick(layout);
        assertFalse(field.isPopupShowing());
    }

    @Test
    public void aRequestManagerMadeOffTheMainThreadJoinsItsLifecycle() throws Exception {
        List<Object> listeners = new ArrayList<>();
        com.bumptech.glide.manager.Lifecycle lifecycle = new com.bumptech.glide.manager.Lifecycle() {
            @Override
            public void addListener(LifecycleListener listener) {
                listeners.add(listener);
            }

            @Override
            public void removeListener(LifecycleListener listener) {
                listeners.remove(listener);
            }
        };
        RequestManager[] made = {null};
        // Glide's RequestManager does not join its lifecycle while it is being built off the main
        // thread, so the listener list stays empty after the worker ends.
        Thread worker = new Thread(() -> made[0] = new RequestManager(com.bumptech.glide.Glide.get(context), lifecycle, java.util.Collections::emptySet, context));
        worker.start();
        // join() also makes the manager written by the worker visible to this thread.
        worker.join();
        assertFalse(listeners.contains(made[0]));
        // Kind 11 performs the deferred step of adding the manager to its lifecycle, here on the
        // test thread.
        new ClearHighlightTask(made[0], 11).run();
        assertTrue(listeners.contains(made[0]));
    }

    @Test
    public void toolbarMenuIsRebuiltByTheWindowCallback() {
        AppCompatActivity activity = activity();
        Toolbar toolbar = new Toolbar(activity);
        // The stale item shows that the rebuild clears the menu before refilling it.
        toolbar.getMenu().add("stale");
        boolean[] prepare = {true};
        // The wrapper adds "fresh" when the menu is created, and its prepare result follows
        // prepare[0].
        android.view.Window.Callback callback = new androidx.appcompat.view.WindowCallbackWrapper(activity.getWindow().getCallback()) {
            @Override
            public boolean onCreatePanelMenu(int featureId, android.view.Menu menu) {
                menu.add("fresh");
                return true;
            }

            @Override
            public boolean onPreparePanel(int featureId, View view, android.view.Menu menu) {
                return prepare[0];
            }
        };
        // Kind 12 rebuilds the toolbar menu through the callback. When prepare returns false the
        // menu is left empty.
        Runnable rebuild = new ClearHighlightTask(new actionbar.ToolbarBar(toolbar, callback), 12);
        rebuild.run();
        assertEquals(1, toolbar.getMenu().size());
        assertEquals("fresh", toolbar.getMenu().getItem(0).getTitle().toString());
        prepare[0] = false;
        rebuild.run();
        assertEquals(0, toolbar.getMenu().size());
    }

    @Test
    public void autoScrollMovesTheListEachFrameUntilStopped() {
        AppCompatActivity activity = activity();
        ListView list = new ListView(activity);
        // Two hundred rows make the list long enough to scroll.
        String[] rows = new String[200];
        java.util.Arrays.fill(rows, "row");
        list.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        scroll.AutoScroller scroller = new scroll.AutoScroller(list);
        // The scroller's fields are set directly, so the frame task has a positive velocity to
        // apply and an active animation.
        scroller.scroller.targetVelocity = 1f;
        scroller.animating = true;
        scroller.needsReset = true;
        Runnable frame = new ClearHighlightTask(scroller, 13);
        // Kind 13 runs one frame. The list moving within 400 ms shows that the frame keeps
        // scheduling further frames while animating.
        frame.run();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(list.getFirstVisiblePosition() > 0);
        // With a velocity of zero, the following frames must end the animation and clear
        // animating.
        scroller.scroller.targetVelocity = 0f;
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(scroller.animating);
    }

    @Test
    public void pendingPopupAndDragStepsFinish() {
        AppCompatActivity activity = activity();
        app.holders.PopupListView popupList = new app.holders.PopupListView(activity);
        popupList.resolveHoverTask = () -> {
        };
        // Kind 14 clears the popup's pending hover task.
        new ClearHighlightTask(popupList, 14).run();
        assertNull(popupList.resolveHoverTask);

        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        parent.addView(child, 50, 50);
        activity.setContentView(parent);
        ShadowLooper.idleMainLooper();
        int[] settledAt = {0};
        ViewDragHelper drag = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View v, int id) {
                return true;
            }

            @Override
            public void onViewPositionChanged(View v, int left, int top, int dx, int dy) {
                settledAt[0] = left;
            }
        });
        // smoothSlideViewTo puts the helper into the settling state toward left 30 and top 40.
        drag.smoothSlideViewTo(child, 30, 40);
        assertEquals(ViewDragHelper.STATE_SETTLING, drag.getViewDragState());
        // Kind 16 drives the settle to its end in one call, so the helper is idle and the last
        // reported left is 30.
        new ClearHighlightTask(drag, 16).run();
        assertEquals(ViewDragHelper.STATE_IDLE, drag.getViewDragState());
        assertEquals(30, settledAt[0]);
    }

    @Test
    public void overflowMenuOpensOnRequest() {
        AppCompatActivity activity = activity();
        Toolbar toolbar = new Toolbar(activity);
        toolbar.getMenu().add("more");
        activity.setContentView(toolbar);
        ShadowLooper.idleMainLooper();
        // Kind 15 asks the toolbar to show its overflow menu. The looper is idled so that any
        // posted work has run first.
        new ClearHighlightTask(toolbar, 15).run();
        ShadowLooper.idleMainLooper();
        assertTrue(toolbar.isOverflowMenuShowing());
    }

    /** The realtime client with a stream allowed and its back-off and connection attempts counted. */
    private static final class Realtime extends ConfigRealtimeHttpClient {
        /**
         * volatile because the client's executor thread updates these counts while the test thread
         * polls them.
         */
        volatile int retries;
        volatile int connections;

        Realtime(long backoffEnd) {
            // A single scheduled thread, so the client's continuations run off the test thread and
            // in order.
            scheduledExecutorService = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
            metadataClient = new ConfigMetadataClient() {
                @Override
                public RealtimeBackoffMetadata getRealtimeBackoffMetadata() {
                    // Back-off ends at the given wall-clock time. An end in the future means wait,
                    // and 0 means it is already over.
                    return new RealtimeBackoffMetadata(new java.util.Date(backoffEnd));
                }
            };
            firebaseInstallations = new FirebaseInstallationsApi() {
                @Override
                public Task<String> getId() {
                    return Tasks.forResult("id");
                }

                @Override
                public Task<InstallationTokenResult> getToken(boolean force) {
                    // The token always fails, so any connection attempt ends in failure.
                    return Tasks.forException(new IOException("no token"));
                }
            };
        }

        @Override
        public boolean canMakeHttpStreamConnection() {
            return true;
        }

        @Override
        public Task<java.net.HttpURLConnection> createRealtimeConnection(Task<InstallationTokenResult> token, Task<String> id) {
            // Counts each attempt and then lets the real connection logic run.
            connections++;
            return super.createRealtimeConnection(token, id);
        }

        @Override
        public void retryHttpConnectionWhenBackoffEnds() {
            // Only counts, so no real retry is scheduled.
            retries++;
        }
    }

    @Test
    public void realtimeConfigWaitsOutItsBackoffElseConnectsAndRetriesOnFailure() throws InterruptedException {
        // Back-off ends a minute ahead, so kind 8 must not connect and must ask for one retry
        // instead.
        Realtime waiting = new Realtime(System.currentTimeMillis() + 60_000);
        new app.home.DeferredActionRunnable(waiting, 8).run();
        assertEquals(0, waiting.connections);
        assertEquals(1, waiting.retries);
        Realtime ready = new Realtime(0);
        new app.home.DeferredActionRunnable(ready, 8).run();
        // The token and id tasks are joined on the main thread, then continue on the client's executor.
        for (int i = 0; i < 3000 && ready.retries == 0; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Exactly one connection was tried, and its failed token led to exactly one retry.
        assertEquals(1, ready.connections);
        assertEquals(1, ready.retries);
    }

    // ---- app/billing: BillingManager's merged library methods ----

    @Test
    public void connectionFailuresReachTheirClientOnTheManagersHandler() {
        BillingManager manager = new BillingManager();
        apimanager.ApiManager api = new apimanager.ApiManager();
        apimanager.ApiKeyRef key = new apimanager.ApiKeyRef("ClientTelemetry.API");
        List<Object> failures = new ArrayList<>();
        // The client registered for the telemetry key adds every failure it is given to the list.
        api.clients.put(key, failures::add);
        manager.handler = api;
        manager.billingClient = key;
        connectionstatus.StatusInfo info = new connectionstatus.StatusInfo(8);
        // onPurchaseUpdate posts to the manager's handler, so nothing reaches the client until the
        // main looper runs.
        manager.onPurchaseUpdate(info);
        assertTrue(failures.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(info), failures);
    }

    @Test
    public void crashCollectionFollowsTheExplicitSettingElseTheAppDefault() {
        BillingManager manager = new BillingManager();
        manager.context = new appcore.AppInstance(true);
        // With no explicit setting, the app instance's default of true applies. An explicit FALSE
        // in listeners overrides it.
        assertTrue(manager.isCollectionEnabled());
        manager.listeners = Boolean.FALSE;
        assertFalse(manager.isCollectionEnabled());
    }

    @Test
    public void overlayWithoutWebviewOrPlayStoreOnlyReportsAndSessionCarriesTheToken() throws Exception {
        BillingManager manager = new BillingManager();
        // Both calls only log and report when the required pieces are missing.
        manager.showOverlay(null, null);
        Ae webview = new Ae(context);
        manager.showOverlay(webview, null);
        CountDownLatch sent = new CountDownLatch(1);
        // The latch task is queued after the reports, so awaiting it (bounded at 30 s) lets the
        // earlier work finish before the log is read.
        td.e.execute(sent::countDown);
        sent.await(30, TimeUnit.SECONDS);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            logged.add(item.msg);
        }
        // Exactly three Ads log lines must appear, in this order.
        assertEquals("adWebview missing", logged.get(0));
        assertEquals("LMDOverlay not bound", logged.get(1));
        assertTrue(logged.get(2).startsWith("Overlay event onError"));
        assertEquals(3, logged.size());

        // createSessionRequest takes its token from the context field, which is a String here.
        manager.context = "session-token";
        assertEquals("session-token", manager.createSessionRequest().token);
    }

    @Test
    public void purchaseBroadcastsAreHeardOnlyFromThePlayStorePermission() {
        BillingManager manager = new BillingManager();
        manager.context = context;
        PurchaseUpdateReceiver local = new PurchaseUpdateReceiver();
        PurchaseUpdateReceiver store = new PurchaseUpdateReceiver();
        manager.handler = local;
        manager.listeners = store;
        // registerReceivers(true) must register both receivers.
        manager.registerReceivers(true);
        assertTrue(local.registered && store.registered);
        String permission = null;
        // Only the store receiver's registration is inspected. It must require the Play billing
        // broadcast permission, so only senders holding that permission can reach it.
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == store) {
                permission = wrapper.broadcastPermission;
            }
        }
        assertEquals("com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", permission);
    }

    // ---- small library helpers ----

    @Test
    public void searchPlateShowsFocusOnRequest() {
        AppCompatActivity activity = activity();
        SearchView searchView = new SearchView(activity);
        // Expanded and attached, so the search plate and text field exist and have been laid out.
        searchView.setIconified(false);
        activity.setContentView(searchView);
        ShadowLooper.idleMainLooper();
        View plate = searchView.findViewById(androidx.appcompat.R.id.search_plate);
        searchView.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        // Kind 0 refreshes the plate's drawable state after the text field has taken focus.
        new app.holders.SearchViewTask(searchView, 0).run();
        boolean focused = false;
        // The plate background's state set must contain state_focused.
        for (int state : plate.getBackground().getState()) {
            focused |= state == android.R.attr.state_focused;
        }
        assertTrue(focused);
    }

    @Test
    public void otherKindsReleaseOnlyTheSearchSuggestionsCursor() throws Exception {
        SearchView searchView = new SearchView(activity());
        // This adapter class cannot be named here, so it is built by reflection with a null
        // SearchableInfo.
        androidx.cursoradapter.widget.CursorAdapter suggestions = ReflectionHelpers.callConstructor(
                (Class<androidx.cursoradapter.widget.CursorAdapter>) Class.forName("androidx.appcompat.widget.SuggestionsAdapter"),
                ReflectionHelpers.ClassParameter.from(Context.class, context),
                ReflectionHelpers.ClassParameter.from(SearchView.class, searchView),
                ReflectionHelpers.ClassParameter.from(android.app.SearchableInfo.class, null),
                ReflectionHelpers.ClassParameter.from(java.util.WeakHashMap.class, new java.util.WeakHashMap<>()));
        suggestions.changeCursor(new android.database.MatrixCursor(new String[]{"_id"}));
        searchView.setSuggestionsAdapter(suggestions);
        // Kind 1 releases the cursor of a suggestions adapter, leaving it null.
        new app.holders.SearchViewTask(searchView, 1).run();
        assertNull(suggestions.getCursor());
        androidx.cursoradapter.widget.SimpleCursorAdapter plain = new androidx.cursoradapter.widget.SimpleCursorAdapter(
                context, 0, new android.database.MatrixCursor(new String[]{"_id"}), new String[0], new int[0], 0);
        searchView.setSuggestionsAdapter(plain);
        // Any other adapter keeps its cursor.
        new app.holders.SearchViewTask(searchView, 1).run();
        assertTrue(plain.getCursor() != null);
    }

    @Test
    public void compositionKnowsItsDurationFontsAndWarnings() {
        app.actions.AnimationComposition composition = new app.actions.AnimationComposition();
        composition.startFrame = 0;
        composition.endFrame = 10;
        composition.frameRate = 30;
        // Duration in ms is (endFrame - startFrame) / frameRate * 1000, so 10 / 30 * 1000 is about
        // 333.3. The exact 333 shows the result is cut to whole milliseconds.
        assertEquals(333f, composition.getDuration(), 0f);
        com.airbnb.lottie.model.Font font = new com.airbnb.lottie.model.Font("Sans", "Sans Bold\r", "Bold", 0f);
        composition.fonts = new ArrayList<>(List.of(font));
        // Lookup matches "sans bold" whatever its case, despite the trailing carriage return in
        // the stored name, while "Serif" finds nothing.
        assertSame(font, composition.findFont("sans bold"));
        assertNull(composition.findFont("Serif"));
        composition.addWarning("w");
        composition.addWarning("w");
        // Adding the same warning twice keeps only one copy.
        assertEquals(1, composition.warnings.size());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void colourSwatchDrawsItsColourInsideARing() {
        app.colorpicker.RingDrawable swatch = new app.colorpicker.RingDrawable(0xffff0000);
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        swatch.draw(new Canvas(bitmap));
        // The centre pixel is the fill colour. A point 5 px below the top edge is drawn but not
        // red, which is the ring.
        assertEquals(0xffff0000, bitmap.getPixel(40, 40));
        assertTrue(bitmap.getPixel(40, 5) != 0xffff0000 && bitmap.getPixel(40, 5) != 0);
    }

    @Test
    public void classNameHolderShowsTheSimpleName() {
        // toString gives only the simple class name, without the package.
        assertEquals("ArrayList", new zennotec.launcher.orbitui.ui.ClassNameHolder(ArrayList.class).toString());
    }
}
