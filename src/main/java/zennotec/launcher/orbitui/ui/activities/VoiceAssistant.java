package zennotec.launcher.orbitui.ui.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import base.ActivityHost;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * The voice assistant screen. responseText shows the assistant's latest reply (set through
 * DispatchTask kind 18 from the thread that produced it).
 */
public class VoiceAssistant extends ActivityHost {
    public TextView responseText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        responseText = new TextView(this);
        responseText.setGravity(Gravity.CENTER);
        responseText.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        setContentView(responseText);
    }
}
