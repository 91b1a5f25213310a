/*
 * Routes view clicks to one of thirteen behaviours, chosen by an integer type fixed when the
 * handler is built. Each branch casts the stored target to the class that branch expects, so the
 * pairing of type and target made at construction must match; a mismatch only fails, with a
 * ClassCastException, when the view is clicked. Branches 1 to 3 close the shared action-tile popup
 * before running their action, so the popup never stays open over what the action shows. Any type
 * outside 0 to 12 takes the default branch, which treats the target as an AppPickerActivity.
 */
package zennotec.launcher.orbitui.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.activities.IllegalInstallBlockerActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import app.background.AppActionTask;
import callbacks.PositionCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AppCompatDialog;
import n4.ClearTextEndIconDelegate;
import n4.DropdownMenuEndIconDelegate;
import n4.PasswordToggleEndIconDelegate;
import picker.PickerHost;
import picker.PickerItem;
import picker.PickerItemHolder;
import picker.SelectionCallback;

public final class ClickHandler
implements View.OnClickListener {
    /**
     * Selects the branch in onClick, and with it the cast applied to target.
     */
    public final int type;
    /**
     * The object a click acts on; its runtime class must match the one the branch for type casts
     * it to.
     */
    public final Object target;

    public ClickHandler(Object object, int type) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        // Values 0 to 12 have their own cases; every other value falls through to default.
        switch (this.type) {
            case 0: {
                MainActivity.onSheetItemClick((BottomSheetDialog) this.target, view);
                return;
            }
            case 1: {
                // The popup is closed before the Runnable runs, so anything the action opens is
                // not covered by it.
                ActionTileFactory.dismissPopup();
                ((Runnable) this.target).run();
                return;
            }
            case 2: {
                // The popup is a shared static that is null when none is showing, so dismissal is
                // skipped in that case.
                PopupWindow popupWindow = ActionTileFactory.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ((AppActionTask) this.target).run();
                return;
            }
            case 3: {
                PopupWindow popupWindow = ActionTileFactory.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ((PositionCallback) this.target).run();
                return;
            }
            case 4: {
                ClearTextEndIconDelegate delegate = (ClearTextEndIconDelegate) this.target;
                // Does nothing when the field is not present. Otherwise it clears the text, then
                // refreshes the end icon.
                EditText editText = delegate.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    delegate.refreshIconState();
                }
                return;
            }
            case 5: {
                ((DropdownMenuEndIconDelegate) this.target).showHideDropdown();
                return;
            }
            case 6: {
                PasswordToggleEndIconDelegate delegate = (PasswordToggleEndIconDelegate) this.target;
                EditText editText = delegate.editText;
                if (editText != null) {
                    // getSelectionEnd returns -1 when there is no selection; the caret is saved
                    // here and restored after the transformation method changes.
                    int selectionEnd = editText.getSelectionEnd();
                    EditText current = delegate.editText;
                    // Toggles masking: a field shown through PasswordTransformationMethod becomes
                    // plain text, and any other state becomes masked.
                    if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        delegate.editText.setTransformationMethod(null);
                    } else {
                        delegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // A -1 end is skipped, so setSelection only gets a real offset.
                    if (selectionEnd >= 0) {
                        delegate.editText.setSelection(selectionEnd);
                    }
                    delegate.refreshIconState();
                }
                return;
            }
            case 7: {
                IllegalInstallBlockerActivity activity = (IllegalInstallBlockerActivity) this.target;
                String packageName = activity.getPackageName();
                // Open the store listing, falling back to the web page when no store app handles it
                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + packageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                // Runs after either attempt, so this activity and those below it in its task close
                // whichever way the listing was opened.
                activity.finishAffinity();
                return;
            }
            case 8: {
                PremiumThemePreviewActivity.onDialogClick((AppCompatDialog) this.target, view);
                return;
            }
            case 9: {
                PremiumThemesActivity activity = (PremiumThemesActivity) this.target;
                // The click is handled before the activity finishes, so the handler sees the view
                // while the activity is still live.
                LauncherSettingsUtils.handleViewClick(view);
                activity.finish();
                return;
            }
            case 10: {
                ((ShortcutPickerActivity) this.target).finish();
                return;
            }
            case 11: {
                ((AlertDialog) this.target).dismiss();
                return;
            }
            case 12: {
                PickerItemHolder holder = (PickerItemHolder) this.target;
                PickerItem item = holder.item;
                if (item != null) {
                    // The flag is flipped and the check mark follows the new state: for example,
                    // false becomes true and the mark turns VISIBLE.
                    boolean selected = item.selected;
                    item.selected = !selected;
                    holder.checkMark.setVisibility(!selected ? View.VISIBLE : View.INVISIBLE);
                    // With no listener only the item and its check mark change; the button below
                    // is left as it is.
                    SelectionCallback callback = (SelectionCallback) holder.adapter.listener;
                    if (callback != null) {
                        PickerHost host = callback.host;
                        // The button is restyled on every toggle, selecting or deselecting: a fill
                        // in the host's colour, 20dp corners, 16dp and 6dp padding and opaque
                        // black text.
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(LauncherSettingsUtils.toColor(host.color));
                        drawable.setCornerRadius(host.dp(20));
                        TextView button = (TextView) callback.button;
                        button.setBackground(drawable);
                        button.setPadding(host.dp(16), host.dp(6), host.dp(16), host.dp(6));
                        button.setTextColor(-16777216);
                    }
                }
                return;
            }
            // Reached by any type not matched above, so the target must then be an
            // AppPickerActivity.
            default: {
                ((AppPickerActivity) this.target).finish();
                return;
            }
        }
    }
}
