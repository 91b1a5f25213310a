package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The pulse section of the customisation tiles: a switch for the pulse around the home apps
 * ("pulse_on_off"), and its preview, shown only while the pulse is on (CheckChangeListener 1).
 */
public class PulseFragment extends Fragment {
    public Context context;
    public View pulseContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pulse, container, false);
        Switch pulseSwitch = view.findViewById(R.id.pulse_switch);
        pulseContainer = view.findViewById(R.id.pulse_container);
        pulseSwitch.setTypeface(LauncherSettingsUtils.getAppTypeface(context));
        view.findViewById(R.id.pulse_preview).setBackgroundColor(LauncherSettingsUtils.getPulseColor(context));
        boolean pulseOn = MainActivity.getSharedPreferences(context).getBoolean("pulse_on_off", true);
        pulseSwitch.setChecked(pulseOn);
        pulseContainer.setVisibility(pulseOn ? View.VISIBLE : View.GONE);
        // Attached after the stored state is shown, so that does not write it again.
        pulseSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
        return view;
    }
}
