package n4;

import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The arrow end icon of an exposed dropdown menu: its click opens or closes the list
 * (ClickHandler 5).
 */
public final class DropdownMenuEndIconDelegate {
    public final TextInputLayout textInputLayout;
    public final AutoCompleteTextView autoCompleteTextView;

    public DropdownMenuEndIconDelegate(TextInputLayout textInputLayout, AutoCompleteTextView autoCompleteTextView) {
        this.textInputLayout = textInputLayout;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    /**
     * Closes the list when it shows, else focuses the field and shows it; the icon follows.
     */
    public final void showHideDropdown() {
        if (this.autoCompleteTextView.isPopupShowing()) {
            this.autoCompleteTextView.dismissDropDown();
        } else {
            this.autoCompleteTextView.requestFocus();
            this.autoCompleteTextView.showDropDown();
        }
        this.textInputLayout.setEndIconActivated(this.autoCompleteTextView.isPopupShowing());
        this.textInputLayout.refreshEndIconDrawableState();
    }
}
