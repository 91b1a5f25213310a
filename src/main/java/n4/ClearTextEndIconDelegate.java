package n4;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The clear-text end icon of a text field: its click empties the field (ClickHandler 4).
 */
public final class ClearTextEndIconDelegate {
    public final TextInputLayout textInputLayout;
    public EditText editText;

    public ClearTextEndIconDelegate(TextInputLayout textInputLayout) {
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
