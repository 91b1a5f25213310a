package androidx.fragment.app;

import android.os.Parcelable;

/**
 * The fragment library's saved-state classes are package-private; their creators are reached here
 * for SavedStateCreator kinds 20 to 23.
 */
public final class FragmentStateCreators {
    public static final Parcelable.Creator BACK_STACK_STATE = BackStackState.CREATOR;
    public static final Parcelable.Creator LAUNCHED_FRAGMENT_INFO = FragmentManager.LaunchedFragmentInfo.CREATOR;
    public static final Parcelable.Creator FRAGMENT_MANAGER_STATE = FragmentManagerState.CREATOR;
    public static final Parcelable.Creator FRAGMENT_STATE = FragmentState.CREATOR;

    private FragmentStateCreators() {
    }
}
