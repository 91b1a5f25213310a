package app.dialer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The keypad page of the dialer: the keys go to DialerKeyListener (actions as listed there), and
 * a long press on backspace clears the number.
 */
public class KeypadFragment extends Fragment {
    public Context context;
    public EditText numberInput;
    public TextView simLabel;

    // Key ids in DialerKeyListener's action order: 0 "0", 1 "*", 2 "#", 3 backspace, 4 dial,
    // 5 SIM, 6-13 "1"-"8", 14 "9".
    private static final int[] KEY_IDS = {R.id.key_0, R.id.key_star, R.id.key_hash, R.id.key_backspace,
            R.id.key_dial, R.id.key_sim, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5,
            R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_keypad, container, false);
        numberInput = view.findViewById(R.id.number_input);
        simLabel = view.findViewById(R.id.sim_label);
        numberInput.setShowSoftInputOnFocus(false);
        numberInput.setTypeface(LauncherSettingsUtils.getAppTypeface(context));
        simLabel.setText(String.valueOf(MainActivity.getSharedPreferences(context).getInt("SELECTED_SIM", 1)));
        for (int i = 0; i < KEY_IDS.length; i++) {
            view.findViewById(KEY_IDS[i]).setOnClickListener(new DialerKeyListener(this, i));
        }
        view.findViewById(R.id.key_backspace).setOnLongClickListener(new FragmentLongClickListener(this, 0));
        return view;
    }

    /** Adds a key's character to the end of the number. */
    public void appendKey(String key) {
        numberInput.append(key);
    }
}
