/*
 * Handles taps on every dialer keypad button, with the action code given at construction choosing
 * what a tap does. Most codes append one character to the KeypadFragment's input. Others delete
 * the last character, start the system dialer with the typed number, or toggle the chosen SIM. The
 * SIM choice is stored in shared preferences under "SELECTED_SIM", and the keypad's SIM label is
 * updated to match.
 */
package app.dialer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

public final class DialerKeyListener implements View.OnClickListener {
    /**
     * Codes 0 to 2 append "0", "*" and "#", codes 6 to 13 append "1" to "8", and any other
     * unlisted code appends "9". Codes 3, 4 and 5 are backspace, dial and SIM toggle.
     */
    public final int action;
    public final KeypadFragment fragment;

    public DialerKeyListener(KeypadFragment keypadFragment, int i) {
        this.action = i;
        this.fragment = keypadFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KeypadFragment keypadFragment = this.fragment;
        switch (this.action) {
            case 0:
                keypadFragment.appendKey("0");
                return;
            case 1:
                keypadFragment.appendKey("*");
                return;
            case 2:
                keypadFragment.appendKey("#");
                return;
            case 3:
                // Backspace drops only the last character; on empty input nothing changes.
                String obj = keypadFragment.numberInput.getText().toString();
                if (obj.length() != 0) {
                    keypadFragment.numberInput.setText(obj.substring(0, obj.length() - 1));
                    keypadFragment.numberInput.length();
                    return;
                }
                return;
            case 4:
                // Dialing is skipped when the input is empty.
                String obj2 = keypadFragment.numberInput.getText().toString();
                if (obj2.length() > 0) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call itself.
                        Intent intent = new Intent("android.intent.action.DIAL");
                        // '#' must be encoded or it is cut off as a URI fragment
                        Uri parse = Uri.parse("tel:".concat(Uri.encode(obj2)));
                        intent.setData(parse);
                        keypadFragment.startActivity(intent);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                return;
            case 5:
                Context context = keypadFragment.context;
                boolean initialized = LauncherSettingsUtils.initialized;
                // With no saved value the SIM counts as 1, so the first toggle switches to SIM 2.
                // Any stored value other than 1 switches back to 1.
                if (MainActivity.getSharedPreferences(context).getInt("SELECTED_SIM", 1) == 1) {
                    keypadFragment.simLabel.setText("2");
                    SharedPreferences.Editor edit = MainActivity.getSharedPreferences(keypadFragment.context).edit();
                    edit.putInt("SELECTED_SIM", 2);
                    // apply() writes the preference asynchronously; the label and toast update at
                    // once.
                    edit.apply();
                    Toast.makeText(keypadFragment.context, keypadFragment.getString(R.string.sim_2_selected), Toast.LENGTH_SHORT).show();
                    return;
                }
                keypadFragment.simLabel.setText("1");
                SharedPreferences.Editor edit2 = MainActivity.getSharedPreferences(keypadFragment.context).edit();
                edit2.putInt("SELECTED_SIM", 1);
                edit2.apply();
                Toast.makeText(keypadFragment.context, keypadFragment.getString(R.string.sim_1_selected), Toast.LENGTH_SHORT).show();
                return;
            case 6:
                keypadFragment.appendKey("1");
                return;
            case 7:
                keypadFragment.appendKey("2");
                return;
            case 8:
                keypadFragment.appendKey("3");
                return;
            case 9:
                keypadFragment.appendKey("4");
                return;
            case 10:
                keypadFragment.appendKey("5");
                return;
            case 11:
                keypadFragment.appendKey("6");
                return;
            case 12:
                keypadFragment.appendKey("7");
                return;
            case 13:
                keypadFragment.appendKey("8");
                return;
            default:
                keypadFragment.appendKey("9");
                return;
        }
    }
}
