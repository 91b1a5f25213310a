/*
 * Shows a radio list of return animations and preselects the one saved under which_return_anim,
 * defaulting to option 1. The typeface is applied to the title and all six buttons. A
 * RadioModeListener with code 2 is attached only after the saved choice has been checked.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public class ReturnAnimationFragment extends Fragment {
    public Context hostContext;
	
    // UI members
    public Typeface appTypeface;
	/**
	 * View references assigned in onCreateView; null until then.
	 */
	public RadioGroup animationGroup;
	public RadioButton radioOption1, radioOption2, radioOption3, radioOption4, radioOption5, radioOption0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.return_animation_dialog, container, false);
		appTypeface = LauncherSettingsUtils.getAppTypeface(hostContext);
		animationGroup = view.findViewById(R.id.radiogroup);

		radioOption1 = (RadioButton) view.findViewById(R.id.radiobutton_1);
		radioOption2 = (RadioButton) view.findViewById(R.id.radiobutton_2);
		radioOption3 = (RadioButton) view.findViewById(R.id.radiobutton_3);
		radioOption4 = (RadioButton) view.findViewById(R.id.radiobutton_4);
		radioOption5 = (RadioButton) view.findViewById(R.id.radiobutton_5);
		radioOption0 = (RadioButton) view.findViewById(R.id.radiobutton_0);

		TextView title = (TextView) view.findViewById(R.id.return_animation_title);

        title.setTypeface(appTypeface);
		radioOption1.setTypeface(appTypeface);
		radioOption2.setTypeface(appTypeface);
		radioOption3.setTypeface(appTypeface);
		radioOption4.setTypeface(appTypeface);
		radioOption5.setTypeface(appTypeface);
		radioOption0.setTypeface(appTypeface);

        // Values 0 to 5 select the matching button; any other saved value leaves all buttons
        // unchecked.
        int savedAnimation = MainActivity.getSharedPreferences(hostContext).getInt("which_return_anim", 1);

		if (savedAnimation == 0){
			radioOption0.setChecked(true);
		}else if (savedAnimation == 1){
			radioOption1.setChecked(true);
		}else if (savedAnimation == 2){
			radioOption2.setChecked(true);
		}else if (savedAnimation == 3){
			radioOption3.setChecked(true);
		}else if (savedAnimation == 4){
			radioOption4.setChecked(true);
		}else if (savedAnimation == 5){
			radioOption5.setChecked(true);
		}
		
		// Attached last, so the programmatic setChecked above does not reach the listener.
		animationGroup.setOnCheckedChangeListener(new RadioModeListener(this, 2));

        return view;
    }

}
