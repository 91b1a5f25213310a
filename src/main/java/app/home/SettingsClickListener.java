/*
 * Maps a click to a BottomWidgetTwoFragment action by actionType. Codes 0 and 3 open settings, 1
 * and 8 open display settings, 5 to 7 show the fade dialog and 4 starts VoiceAssistant; 2 and any
 * other code close the panel.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class SettingsClickListener implements View.OnClickListener {
    public final BottomWidgetTwoFragment owner;
    public final int actionType;

    public SettingsClickListener(BottomWidgetTwoFragment owner, int actionType) {
        this.owner = owner;
        this.actionType = actionType;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {
            case 0:
            case 3:
                BottomWidgetTwoFragment.openSettings(owner);
                break;
            case 1:
            case 8:
                BottomWidgetTwoFragment.openDisplaySettings(owner);
                break;
            case 2:
                BottomWidgetTwoFragment.closePanel(owner);
                break;
            case 4:
                // Plays a sound and marks HomeFragment inactive before launching VoiceAssistant
                // from the owner's context.
                LauncherSettingsUtils.playUtilSound(owner.hostContext);
                HomeFragment.setActive(false);
                owner.startActivity(new Intent(owner.hostContext, VoiceAssistant.class));
                break;
            case 5:
            case 6:
            case 7:
                owner.showFadeDialog();
                break;
            default:
                BottomWidgetTwoFragment.closePanel(owner);
                break;
        }
    }
}
