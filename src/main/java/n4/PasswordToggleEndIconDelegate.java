package n4;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The show/hide-password end icon of a text field: its click toggles masking (ClickHandler 6).
 */
public final class PasswordToggleEndIconDelegate {
    public final TextInputLayout textInputLayout;
    public EditText editText;

    public PasswordToggleEndIconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
        this.editText = textInputLayout.getEditText();
    }

    /**
     * Redraws the end icon for the field's new state.
     */
    public final void refreshIconState() {
        this.textInputLayout.refreshEndIconDrawableState();
    }
}
