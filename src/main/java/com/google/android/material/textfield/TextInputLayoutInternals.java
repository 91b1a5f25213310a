package com.google.android.material.textfield;

/**
 * Material keeps these TextInputLayout steps package-private; the app's text field watcher
 * (DispatchingTextWatcher 1) reaches them here.
 */
public final class TextInputLayoutInternals {
    private TextInputLayoutInternals() {
    }

    /**
     * Moves the floating label for the field's current text and focus.
     */
    public static void updateLabelState(TextInputLayout textInputLayout, boolean animate) {
        textInputLayout.updateLabelState(animate);
    }

    /**
     * Shows the character counter for the given length.
     */
    public static void updateCounter(TextInputLayout textInputLayout, int length) {
        textInputLayout.updateCounter(length);
    }
}
