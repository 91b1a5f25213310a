/*
 * Shows the home sliding effect setting as a radio group built from
 * MainActivity.homeSlidingEffectsName. onAttach records the context and screen width, which
 * onCreateView needs. The "homesliding" value stored in "Mypref" preselects a button, and
 * selection changes go to a RadioModeListener with mode 1.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public class SlidingEffectFragment extends Fragment {
  public Context context;

  public SharedPreferences.Editor prefsEditor;

  public SharedPreferences prefs;

  public LinearLayout radioContainer;

  public Typeface typeface;

  /**
   * Empty until onCreateView reads it; an empty value makes the DefaultTransformer entry the
   * checked one.
   */
  public String selectedEffect = "";

  public int screenWidth;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    this.context = context;
    // Saved for the radio padding in onCreateView, which runs after onAttach.
    this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_sliding_effect, container, false);

    this.prefs = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    // The editor is kept in a field; this method writes nothing through it.
    this.prefsEditor = prefs.edit();

    // With no stored value, ZoomOutTransformer is preselected.
    this.selectedEffect = prefs.getString("homesliding", "ZoomOutTransformer");

    this.typeface = LauncherSettingsUtils.getAppTypeface(context);

    this.radioContainer = v.findViewById(R.id.statusBar_radio);

    TextView titleText = v.findViewById(R.id.sliding_text);

    titleText.setTypeface(typeface);

    RadioGroup radioGroup = new RadioGroup(context);

    radioContainer.addView(radioGroup);

    String[] effects = MainActivity.homeSlidingEffectsName;

    // Each effect's index in the list serves as its radio button id.
    for (int i = 0; i < effects.length; i++) {
      // A material radio, as in the return animation section: its unchecked circle shows on black.
      RadioButton radioButton = new com.google.android.material.radiobutton.MaterialRadioButton(context);

      radioButton.setText(effects[i]);

      radioGroup.addView(radioButton);

      // Since the id equals the loop index, a checked id is also that effect's position in
      // effects.
      radioButton.setId(i);

      // 3% of the screen width, for example 32 px on a 1080 px screen.
      int padding = (screenWidth * 3) / 100;

      radioButton.setPadding(padding, padding, padding, padding);

      radioButton.setTypeface(typeface);

      radioButton.setTextColor(Color.WHITE);
      radioButton.setTextSize(15);
      radioButton.setTypeface(typeface);

      // The match against the stored name ignores case. If a non-empty stored name matches no
      // entry, no button starts checked.
      if (effects[i].equalsIgnoreCase(selectedEffect)) {
        radioButton.setChecked(true);
      }

      if (selectedEffect.equalsIgnoreCase("")
          && effects[i].equalsIgnoreCase("DefaultTransformer")) {
        radioButton.setChecked(true);
      }
    }

    radioGroup.setOnCheckedChangeListener(new RadioModeListener(this, 1));

    return v;
  }
}
