/*
 * Rebuilds one of many parcelable types from a Parcel, and allocates arrays of it, choosing the
 * type by the kind fixed at construction. Some kinds hand the parcel to a library's own creator,
 * and some read values in a fixed sequence that must mirror the matching writer. Most decode a
 * tagged object in a loop: the reader gets the object's end offset, reads one header per field,
 * takes its low 16 bits as the field id, dispatches on it, and finally checks that the position
 * lands on that end. createFromParcel and newArray must agree on the type each kind stands for.
 */
package app.actions;

import androidx.recyclerview.widget.LayoutStateCreators;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import options.ViewOptions;

import safeparcel.SafeParcelReader;

import kotlin.jvm.internal.Intrinsics;

import tasks.ItemList;
import tasks.TaskResult;
import tasks.ConnectionResult;

import binders.BinderState;
import binders.TripleBinderState;

import com.google.android.material.badge.BadgeState;

import content.ContentState;

import toolbar.ToolbarState;

import wrappers.ValueHolder;

import filters.FilterState;

import labels.LabelState;

import connectionstatus.StatusInfo;

import results.ResultHolder;

import state.DefaultState;

import values.ParcelableValue;

import holders.ParcelableHolder;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.fragment.app.FragmentStateCreators;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DatePickerStateCreators;
import com.google.android.material.datepicker.DateValidatorPointForward;

import com.google.firebase.messaging.RemoteMessage;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.ArrayList;

/**
 * Each instance serves one kind, so a type's CREATOR field holds an instance built with its kind
 * number, as AnimationSavedState does with 0.
 */
public final class SavedStateCreator implements Parcelable.Creator {
    // Selects which parcelable type this creator reads and allocates.
    public final int kind;

    /**
     * Any kind outside 0 to 28 falls to the default branches of both methods, which read and
     * allocate DefaultState, so a wrong number fails quietly rather than at construction.
     */
    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        // Reads from the parcel's current position; the chosen branch must consume exactly what
        // the matching writer wrote, or any later reads from the same parcel go out of step.
        switch (kind) {
            case 0: {
                // The constructor restores the view superclass state first, then the six fields
                // follow in the order AnimationSavedState.writeToParcel writes them.
                AnimationSavedState animationSavedState = new AnimationSavedState(in);
                animationSavedState.animationName = in.readString();
                animationSavedState.progress = in.readFloat();
                // Only the stored value 1 counts as playing; any other int gives false.
                animationSavedState.playing = in.readInt() == 1;
                // Parcel carries a null string through writeString and readString, so an unset
                // folder comes back null.
                animationSavedState.imageAssetsFolder = in.readString();
                animationSavedState.repeatMode = in.readInt();
                animationSavedState.repeatCount = in.readInt();
                return animationSavedState;
            }
            case 1:
                // The layout managers, the badge, the activity results, the fragment states and the
                // date picker are the served libraries' own parcelables: their creators read the
                // layout that their writers (of the served versions) write.
                return LinearLayoutManager.SavedState.CREATOR.createFromParcel(in);
            case 2:
                return LayoutStateCreators.FULL_SPAN_ITEM.createFromParcel(in);
            case 3:
                return StaggeredGridLayoutManager.SavedState.CREATOR.createFromParcel(in);
            case 4: {
                // validateObjectHeader returns the offset where this object ends. The loop reads
                // one header per field until that offset, so fields may arrive in any order, and
                // an id sent twice keeps its last value. Example: if ids 3 then 1 arrive, intent
                // and requestCode are set and resultCode stays 0.
                int end = SafeParcelReader.validateObjectHeader(in);
                Intent intent = null;
                int requestCode = 0;
                int resultCode = 0;
                while (in.dataPosition() < end) {
                    // The char cast keeps the low 16 bits as the field id: a header of 0x00080003
                    // gives id 3. Each reader is handed the whole header so it can consume that
                    // field's payload.
                    int readInt = in.readInt();
                    char c = (char) readInt;
                    // Id 1 is the request code, id 2 the result code and id 3 the Intent; any
                    // other id is skipped, so fields this reader does not know do not stop
                    // decoding.
                    if (c == 1) {
                        requestCode = SafeParcelReader.readInt(in, readInt);
                    } else if (c == 2) {
                        resultCode = SafeParcelReader.readInt(in, readInt);
                    } else if (c != 3) {
                        // Skipping advances past the field's payload, which keeps the loop aligned
                        // on the next header.
                        SafeParcelReader.skipUnknownField(in, readInt);
                    } else {
                        intent = (Intent) SafeParcelReader.createParcelable(in, readInt, Intent.CREATOR);
                    }
                }
                // Confirms the loop stopped exactly at the end offset taken from the object
                // header.
                SafeParcelReader.ensureAtEnd(in, end);
                // Fields that were never sent keep their defaults: 0 for both codes and a null
                // Intent.
                return new TaskResult(requestCode, resultCode, intent);
            }
            case 5: {
                int end = SafeParcelReader.validateObjectHeader(in);
                String str = null;
                ArrayList arrayList = null;
                // The same tagged loop as kind 4; only the field ids and their readers differ.
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char c = (char) readInt;
                    // Id 1 is a string list and id 2 a string; both stay null if absent.
                    if (c == 1) {
                        arrayList = SafeParcelReader.createStringList(in, readInt);
                    } else if (c != 2) {
                        SafeParcelReader.skipUnknownField(in, readInt);
                    } else {
                        str = SafeParcelReader.createString(in, readInt);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                return new ItemList(str, arrayList);
            }
            case 6: {
                int end = SafeParcelReader.validateObjectHeader(in);
                int code = 0;
                ResultHolder resultHolder = null;
                StatusInfo statusInfo = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char c = (char) readInt;
                    // Id 1 is an int code, id 2 a StatusInfo and id 3 a ResultHolder.
                    if (c == 1) {
                        code = SafeParcelReader.readInt(in, readInt);
                    } else if (c == 2) {
                        // createParcelable decodes a nested object through the CREATOR it is
                        // given; each nested value that is absent stays null.
                        statusInfo = (StatusInfo) SafeParcelReader.createParcelable(in, readInt, StatusInfo.CREATOR);
                    } else if (c != 3) {
                        SafeParcelReader.skipUnknownField(in, readInt);
                    } else {
                        resultHolder = (ResultHolder) SafeParcelReader.createParcelable(in, readInt, ResultHolder.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                // The constructor takes the id 2 value before the id 3 value, even though the
                // locals are declared the other way round.
                return new ConnectionResult(code, statusInfo, resultHolder);
            }
            case 7: {
                int end = SafeParcelReader.validateObjectHeader(in);
                boolean flag = false;
                IBinder binder = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char c = (char) readInt;
                    // Id 1 is a boolean and id 2 a binder; an absent binder stays null and the
                    // flag stays false.
                    if (c == 1) {
                        flag = SafeParcelReader.readBoolean(in, readInt);
                    } else if (c != 2) {
                        SafeParcelReader.skipUnknownField(in, readInt);
                    } else {
                        binder = SafeParcelReader.readIBinder(in, readInt);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                return new BinderState(flag, binder);
            }
            case 8: {
                int end = SafeParcelReader.validateObjectHeader(in);
                boolean flag = false;
                IBinder binder = null;
                IBinder secondBinder = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char c = (char) readInt;
                    // The same layout as kind 7, plus a second binder under id 3.
                    if (c == 1) {
                        flag = SafeParcelReader.readBoolean(in, readInt);
                    } else if (c == 2) {
                        binder = SafeParcelReader.readIBinder(in, readInt);
                    } else if (c != 3) {
                        SafeParcelReader.skipUnknownField(in, readInt);
                    } else {
                        secondBinder = SafeParcelReader.readIBinder(in, readInt);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                return new TripleBinderState(flag, binder, secondBinder);
            }
            case 9:
                return BadgeState.State.CREATOR.createFromParcel(in);
            case 10: {
                int end = SafeParcelReader.validateObjectHeader(in);
                float ratio = 0.0f;
                boolean enabled = false;
                boolean visible = false;
                boolean muted = false;
                int orientation = 0;
                boolean immersive = false;
                boolean fullScreen = false;
                boolean dismissible = false;
                String label = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    // Ids 2 to 10 map to the nine constructor arguments; id 1 has no branch and is
                    // skipped like any unknown id.
                    switch ((char) readInt) {
                        case 2:
                            enabled = SafeParcelReader.readBoolean(in, readInt);
                            break;
                        case 3:
                            visible = SafeParcelReader.readBoolean(in, readInt);
                            break;
                        case 4:
                            label = SafeParcelReader.createString(in, readInt);
                            break;
                        case 5:
                            muted = SafeParcelReader.readBoolean(in, readInt);
                            break;
                        case 6:
                            // ensureSize checks that the header declares 4 bytes before the raw
                            // float is read, so the position stays in step with the field's
                            // extent.
                            SafeParcelReader.ensureSize(in, readInt, 4);
                            ratio = in.readFloat();
                            break;
                        case 7:
                            orientation = SafeParcelReader.readInt(in, readInt);
                            break;
                        case 8:
                            immersive = SafeParcelReader.readBoolean(in, readInt);
                            break;
                        case 9:
                            fullScreen = SafeParcelReader.readBoolean(in, readInt);
                            break;
                        case 10:
                            dismissible = SafeParcelReader.readBoolean(in, readInt);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(in, readInt);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                // The arguments follow ascending id, 2 through 10, even though the locals above
                // are declared in another order.
                return new ViewOptions(enabled, visible, label, muted, ratio, orientation, immersive, fullScreen, dismissible);
            }
            case 11:
                return ParcelImpl.CREATOR.createFromParcel(in);
            case 12: {
                int end = SafeParcelReader.validateObjectHeader(in);
                String title = null;
                String subtitle = null;
                String summary = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char c = (char) readInt;
                    // Ids 1, 2 and 3 are three strings in constructor order; each stays null if
                    // not sent.
                    if (c == 1) {
                        title = SafeParcelReader.createString(in, readInt);
                    } else if (c == 2) {
                        subtitle = SafeParcelReader.createString(in, readInt);
                    } else if (c != 3) {
                        SafeParcelReader.skipUnknownField(in, readInt);
                    } else {
                        summary = SafeParcelReader.createString(in, readInt);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                return new LabelState(title, subtitle, summary);
            }
            case 13: {
                int end = SafeParcelReader.validateObjectHeader(in);
                boolean skip = false;
                String action = null;
                String uri = null;
                String mimeType = null;
                String packageName = null;
                String className = null;
                String flags = null;
                String extras = null;
                Intent intent = null;
                IBinder binder = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    // Ids 2 to 8 are seven strings, id 9 an Intent, id 10 a binder and id 11 a
                    // boolean; id 1 is skipped.
                    switch ((char) readInt) {
                        case 2:
                            action = SafeParcelReader.createString(in, readInt);
                            break;
                        case 3:
                            uri = SafeParcelReader.createString(in, readInt);
                            break;
                        case 4:
                            mimeType = SafeParcelReader.createString(in, readInt);
                            break;
                        case 5:
                            packageName = SafeParcelReader.createString(in, readInt);
                            break;
                        case 6:
                            className = SafeParcelReader.createString(in, readInt);
                            break;
                        case 7:
                            flags = SafeParcelReader.createString(in, readInt);
                            break;
                        case 8:
                            extras = SafeParcelReader.createString(in, readInt);
                            break;
                        case 9:
                            intent = (Intent) SafeParcelReader.createParcelable(in, readInt, Intent.CREATOR);
                            break;
                        case 10:
                            binder = SafeParcelReader.readIBinder(in, readInt);
                            break;
                        case 11:
                            skip = SafeParcelReader.readBoolean(in, readInt);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(in, readInt);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                // The arguments follow ids 2 to 10 in order, then the id 11 boolean last, although
                // its local was declared first.
                return new ContentState(action, uri, mimeType, packageName, className, flags, extras, intent, binder, skip);
            }
            case 14: {
                // The largest tagged layout. Id 2 nests a ContentState, id 14 a FilterState and id
                // 17 a ViewOptions, each decoded by its own type's CREATOR, while the rest are
                // strings, ints, booleans and binders.
                int end = SafeParcelReader.validateObjectHeader(in);
                boolean customClose = false;
                int orientation = 0;
                int overlayType = 0;
                boolean offline = false;
                ContentState contentState = null;
                IBinder clientBinder = null;
                IBinder listenerBinder = null;
                IBinder webViewBinder = null;
                IBinder eventBinder = null;
                String baseUrl = null;
                String html = null;
                IBinder overlayBinder = null;
                String url = null;
                FilterState filterState = null;
                String debugSignals = null;
                ViewOptions viewOptions = null;
                IBinder gmsgBinder = null;
                String requestId = null;
                String correlationId = null;
                String format = null;
                IBinder loggerBinder = null;
                IBinder handlerBinder = null;
                IBinder storeBinder = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    // Ids jump from 14 to 16 and from 19 to 24; ids 15 and 20 to 23 reach the
                    // default branch and are skipped. Example: a field sent under id 15 is
                    // discarded, and debugSignals stays null unless id 16 arrives.
                    switch ((char) readInt) {
                        case 2:
                            contentState = (ContentState) SafeParcelReader.createParcelable(in, readInt, ContentState.CREATOR);
                            break;
                        case 3:
                            clientBinder = SafeParcelReader.readIBinder(in, readInt);
                            break;
                        case 4:
                            listenerBinder = SafeParcelReader.readIBinder(in, readInt);
                            break;
                        case 5:
                            webViewBinder = SafeParcelReader.readIBinder(in, readInt);
                            break;
                        case 6:
                            eventBinder = SafeParcelReader.readIBinder(in, readInt);
                            break;
                        case 7:
                            baseUrl = SafeParcelReader.createString(in, readInt);
                            break;
                        case 8:
                            customClose = SafeParcelReader.readBoolean(in, readInt);
                            break;
                        case 9:
                            html = SafeParcelReader.createString(in, readInt);
                            break;
                        case 10:
                            overlayBinder = SafeParcelReader.readIBinder(in, readInt);
                            break;
                        case 11:
                            orientation = SafeParcelReader.readInt(in, readInt);
                            break;
                        case 12:
                            overlayType = SafeParcelReader.readInt(in, readInt);
                            break;
                        case 13:
                            url = SafeParcelReader.createString(in, readInt);
                            break;
                        case 14:
                            filterState = (FilterState) SafeParcelReader.createParcelable(in, readInt, FilterState.CREATOR);
                            break;
                        case 16:
                            debugSignals = SafeParcelReader.createString(in, readInt);
                            break;
                        case 17:
                            viewOptions = (ViewOptions) SafeParcelReader.createParcelable(in, readInt, ViewOptions.CREATOR);
                            break;
                        case 18:
                            gmsgBinder = SafeParcelReader.readIBinder(in, readInt);
                            break;
                        case 19:
                            requestId = SafeParcelReader.createString(in, readInt);
                            break;
                        case 24:
                            correlationId = SafeParcelReader.createString(in, readInt);
                            break;
                        case 25:
                            format = SafeParcelReader.createString(in, readInt);
                            break;
                        case 26:
                            loggerBinder = SafeParcelReader.readIBinder(in, readInt);
                            break;
                        case 27:
                            handlerBinder = SafeParcelReader.readIBinder(in, readInt);
                            break;
                        case 28:
                            storeBinder = SafeParcelReader.readIBinder(in, readInt);
                            break;
                        case 29:
                            offline = SafeParcelReader.readBoolean(in, readInt);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(in, readInt);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                // The 23 arguments follow ascending field id, 2 through 29; keeping that order
                // when adding a field keeps the reads and the constructor aligned.
                return new AdOverlayInfoParcel(contentState, clientBinder, listenerBinder, webViewBinder, eventBinder, baseUrl, customClose, html, overlayBinder, orientation, overlayType, url, filterState, debugSignals, viewOptions, gmsgBinder, requestId, correlationId, format, loggerBinder, handlerBinder, storeBinder, offline);
            }
            case 15: {
                int end = SafeParcelReader.validateObjectHeader(in);
                int count = 0;
                String label = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char c = (char) readInt;
                    // Id 1 is the label and id 2 the count, which the constructor takes in that
                    // order.
                    if (c == 1) {
                        label = SafeParcelReader.createString(in, readInt);
                    } else if (c != 2) {
                        SafeParcelReader.skipUnknownField(in, readInt);
                    } else {
                        count = SafeParcelReader.readInt(in, readInt);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                return new ToolbarState(label, count);
            }
            case 16: {
                // Not a tagged object: the value is read right after ValueHolder's parcel
                // constructor, using this class's loader. The cast throws ClassCastException if
                // the stored value is neither an Integer nor null.
                ValueHolder valueHolder = new ValueHolder(in);
                valueHolder.value = (Integer) in.readValue(ValueHolder.class.getClassLoader());
                return valueHolder;
            }
            case 17: {
                int end = SafeParcelReader.validateObjectHeader(in);
                int minValue = 0;
                int maxValue = 0;
                boolean enabled = false;
                boolean strict = false;
                String name = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char c = (char) readInt;
                    // Id 2 is the name, ids 3 and 4 the two ints, and ids 5 and 6 the two
                    // booleans; id 1 is skipped, and the constructor takes the values in that same
                    // order.
                    if (c == 2) {
                        name = SafeParcelReader.createString(in, readInt);
                    } else if (c == 3) {
                        minValue = SafeParcelReader.readInt(in, readInt);
                    } else if (c == 4) {
                        maxValue = SafeParcelReader.readInt(in, readInt);
                    } else if (c == 5) {
                        enabled = SafeParcelReader.readBoolean(in, readInt);
                    } else if (c != 6) {
                        SafeParcelReader.skipUnknownField(in, readInt);
                    } else {
                        strict = SafeParcelReader.readBoolean(in, readInt);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                return new FilterState(name, minValue, maxValue, enabled, strict);
            }
            case 18:
                return ActivityResult.CREATOR.createFromParcel(in);
            case 19: {
                // Kotlin null checks: the parcel must be non-null, and a null IntentSender fails
                // at once instead of reaching the builder.
                Intrinsics.checkNotNullParameter(in, "inParcel");
                // The IntentSender is read first, each parcelable with its own class's loader,
                // then the optional fill-in Intent, which may be null.
                Parcelable readParcelable = in.readParcelable(IntentSender.class.getClassLoader());
                Intrinsics.checkNotNull(readParcelable);
                // The mask is written before the values; the builder takes the values first.
                Intent fillInIntent = (Intent) in.readParcelable(Intent.class.getClassLoader());
                int flagsMask = in.readInt();
                // Java has already read flagsMask on the line above, so this readInt takes the
                // flag values that follow it in the parcel.
                return new IntentSenderRequest.Builder((IntentSender) readParcelable).setFillInIntent(fillInIntent).setFlags(in.readInt(), flagsMask).build();
            }
            case 20:
                // Kinds 20 to 23 delegate to four fragment library creators; nothing is read here
                // before or after.
                return FragmentStateCreators.BACK_STACK_STATE.createFromParcel(in);
            case 21:
                return FragmentStateCreators.LAUNCHED_FRAGMENT_INFO.createFromParcel(in);
            case 22:
                return FragmentStateCreators.FRAGMENT_MANAGER_STATE.createFromParcel(in);
            case 23:
                return FragmentStateCreators.FRAGMENT_STATE.createFromParcel(in);
            case 24:
                return CalendarConstraints.CREATOR.createFromParcel(in);
            case 25:
                // Reads a single long, the only value this kind's layout holds, and builds the
                // validator through its factory.
                return DateValidatorPointForward.from(in.readLong());
            case 26:
                // Month's creator reads the year, then the month.
                return DatePickerStateCreators.MONTH.createFromParcel(in);
            case 27: {
                int end = SafeParcelReader.validateObjectHeader(in);
                Bundle bundle = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    // Only id 2, a Bundle, is kept; every other id is skipped, and an absent
                    // bundle reaches the constructor as null.
                    if (((char) readInt) != 2) {
                        SafeParcelReader.skipUnknownField(in, readInt);
                    } else {
                        bundle = SafeParcelReader.createBundle(in, readInt);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                return new RemoteMessage(bundle);
            }
            case 28: {
                // Built with the no-argument constructor, so nothing is read before the int id;
                // then the nested value is read with this class's loader.
                ParcelableHolder parcelableHolder = new ParcelableHolder();
                parcelableHolder.id = in.readInt();
                parcelableHolder.value = (ParcelableValue) in.readParcelable(ParcelableHolder.class.getClassLoader());
                return parcelableHolder;
            }
            default: {
                // Every kind without its own branch lands here; one int is read after the parcel
                // constructor.
                DefaultState defaultState = new DefaultState(in);
                defaultState.value = in.readInt();
                return defaultState;
            }
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns an array typed for the kind, so callers get the element type they expect, and
        // delegating kinds take theirs from the library creator. Example: newArray(3) for kind 5
        // gives an ItemList array holding three nulls. A negative size throws
        // NegativeArraySizeException.
        switch (kind) {
            case 0:
                return new AnimationSavedState[size];
            case 1:
                return LinearLayoutManager.SavedState.CREATOR.newArray(size);
            case 2:
                return LayoutStateCreators.FULL_SPAN_ITEM.newArray(size);
            case 3:
                return StaggeredGridLayoutManager.SavedState.CREATOR.newArray(size);
            case 4:
                return new TaskResult[size];
            case 5:
                return new ItemList[size];
            case 6:
                return new ConnectionResult[size];
            case 7:
                return new BinderState[size];
            case 8:
                return new TripleBinderState[size];
            case 9:
                return BadgeState.State.CREATOR.newArray(size);
            case 10:
                return new ViewOptions[size];
            case 11:
                return ParcelImpl.CREATOR.newArray(size);
            case 12:
                return new LabelState[size];
            case 13:
                return new ContentState[size];
            case 14:
                return new AdOverlayInfoParcel[size];
            case 15:
                return new ToolbarState[size];
            case 16:
                return new ValueHolder[size];
            case 17:
                return new FilterState[size];
            case 18:
                return ActivityResult.CREATOR.newArray(size);
            // Here kind 19 uses IntentSenderRequest's own creator, while createFromParcel decodes
            // that kind by hand.
            case 19:
                return IntentSenderRequest.CREATOR.newArray(size);
            case 20:
                return FragmentStateCreators.BACK_STACK_STATE.newArray(size);
            case 21:
                return FragmentStateCreators.LAUNCHED_FRAGMENT_INFO.newArray(size);
            case 22:
                return FragmentStateCreators.FRAGMENT_MANAGER_STATE.newArray(size);
            case 23:
                return FragmentStateCreators.FRAGMENT_STATE.newArray(size);
            case 24:
                return CalendarConstraints.CREATOR.newArray(size);
            case 25:
                return DateValidatorPointForward.CREATOR.newArray(size);
            case 26:
                return DatePickerStateCreators.MONTH.newArray(size);
            case 27:
                return new RemoteMessage[size];
            case 28:
                return new ParcelableHolder[size];
            default:
                // Matches the default read branch, so an unlisted kind still yields DefaultState
                // arrays.
                return new DefaultState[size];
        }
    }
}
