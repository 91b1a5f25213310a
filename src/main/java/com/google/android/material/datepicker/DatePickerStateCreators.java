package com.google.android.material.datepicker;

import android.os.Parcelable;

/**
 * The date picker's Month is package-private; its creator is reached here for SavedStateCreator
 * kind 26.
 */
public final class DatePickerStateCreators {
    public static final Parcelable.Creator MONTH = Month.CREATOR;

    private DatePickerStateCreators() {
    }
}
