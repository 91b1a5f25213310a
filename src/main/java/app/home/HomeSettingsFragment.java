/*
 * Builds the home screen settings page: a honeycomb/circle layout choice, an arc reactor switch
 * and two scale seek bars. Each control is first set from the SharedPreferences returned by
 * MainActivity.getSharedPreferences and only then given its listener (RadioModeListener,
 * SwitchToggleListener or ScaleSeekBarListener), which reacts to later changes. These listeners
 * reach hostContext and circleOptionsLayout through this fragment, so onAttach must run before
 * onCreateView, which the fragment lifecycle ensures.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import listeners.SwitchToggleListener;

public class HomeSettingsFragment extends Fragment {


    public RadioGroup layoutGroup;
    public RadioButton honeyCombButton;
    public RadioButton circleButton;
    public TextView headerText;
    public TextView sectionTitle;
    public TextView summaryText;
    /**
     * Set in onAttach and read by the listeners to reach the preferences.
     */
    public Context hostContext;
    public Typeface appTypeface;
    public SeekBar iconScaleSeekBar;
    public SeekBar homeScaleSeekBar;
    /**
     * Holds the options shown only for the circle layout; RadioModeListener hides it when
     * honeycomb is chosen.
     */
    public LinearLayout circleOptionsLayout;
    public TextView arcReactorLabel;
    public Switch arcReactorSwitch;


    /**
     * Keep the host context for the settings views
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Build the homescreen settings UI with layout options and scale control
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_settings, container, false);

        // This typeface is applied below to the header, section title, summary, arc reactor label
        // and both radio buttons.
        appTypeface = LauncherSettingsUtils.getAppTypeface(hostContext);

        // Bind UI components
        headerText = rootView.findViewById(R.id.headerText);
        layoutGroup = rootView.findViewById(R.id.layoutGroup);
        honeyCombButton = rootView.findViewById(R.id.honeyCombButton);
        circleButton = rootView.findViewById(R.id.circleButton);
        sectionTitle = rootView.findViewById(R.id.sectionTitle);
        summaryText = rootView.findViewById(R.id.summaryText);
        iconScaleSeekBar = rootView.findViewById(R.id.iconScaleSeekBar);
        homeScaleSeekBar = rootView.findViewById(R.id.homeScaleSeekBar);
        circleOptionsLayout = rootView.findViewById(R.id.circleOptions);

        arcReactorLabel = rootView.findViewById(R.id.arcReactorLabel);
        arcReactorSwitch = rootView.findViewById(R.id.arcReactorSwitch);

        arcReactorLabel.setTypeface(appTypeface);


        headerText.setTypeface(appTypeface);
        sectionTitle.setTypeface(appTypeface);

        honeyCombButton.setTypeface(appTypeface);
        circleButton.setTypeface(appTypeface);
        summaryText.setTypeface(appTypeface);

        String storedLayout = MainActivity.getSharedPreferences(hostContext)
                .getString("home_apps_layout", "circle");
        // Stored values are matched ignoring case and default to circle; any other stored string
        // checks neither button and leaves circleOptions as inflated.
        if (storedLayout.equalsIgnoreCase("honey comb")) {
            honeyCombButton.setChecked(true);
            circleOptionsLayout.setVisibility(View.GONE);
        } else if (storedLayout.equalsIgnoreCase("circle")) {
            circleButton.setChecked(true);
            circleOptionsLayout.setVisibility(View.VISIBLE);
        }

        arcReactorSwitch.setChecked(
                MainActivity.getSharedPreferences(hostContext).getBoolean("arc_reactor_enabled", true));
        // The checked state is restored before the listener is attached, so restoring it does not
        // run the listener.
        arcReactorSwitch.setOnCheckedChangeListener(new SwitchToggleListener(this, 3));

        // Page 0 of RadioModeListener stores the layout name, asks the home apps to reload and
        // toggles circleOptions.
        layoutGroup.setOnCheckedChangeListener(
                new RadioModeListener(this, 0)
        );

        // setMax comes before setProgress so the stored value is clamped to 0..4 instead of the
        // default 0..100; icon scale defaults to 2, the midpoint.
        iconScaleSeekBar.setMax(4);
        int scale1 = MainActivity.getSharedPreferences(hostContext).getInt("icon_scale_size", 2);
        iconScaleSeekBar.setProgress(scale1);
        iconScaleSeekBar.setOnSeekBarChangeListener(
                new ScaleSeekBarListener(this, 0)
        );

        // Home scale runs from 0 to 6 with a default of 4; page 1 of ScaleSeekBarListener applies
        // it at once to HomeAppsFragment.rootLayout.
        homeScaleSeekBar.setMax(6);
        int scale2 = MainActivity.getSharedPreferences(hostContext).getInt("home_scale_size", 4);
        homeScaleSeekBar.setProgress(scale2);
        homeScaleSeekBar.setOnSeekBarChangeListener(
                new ScaleSeekBarListener(this, 1)
        );

        return rootView;
    }
}
