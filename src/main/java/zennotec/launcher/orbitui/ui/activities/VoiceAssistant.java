package zennotec.launcher.orbitui.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

import app.background.DispatchTask;
import base.ActivityHost;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The voice assistant screen: it hands over to the assistant app chosen in settings
 * ("assistant_pkg", else the first installed one) and says so. responseText shows the reply (set
 * through DispatchTask kind 18 from the thread that made it); with the assistant sound on the
 * reply is spoken, in a lower voice for male and a higher one for female.
 */
public class VoiceAssistant extends ActivityHost {
    public TextView responseText;
    public TextToSpeech speech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        responseText = new TextView(this);
        responseText.setGravity(Gravity.CENTER);
        responseText.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        // Light text on the dark of the other pages.
        responseText.setBackgroundColor(Color.BLACK);
        setContentView(responseText);
        new Thread(this::findAssistant).start();
    }

    // Worker thread: the installed voice command and assist apps, the same list settings offers.
    private void findAssistant() {
        PackageManager pm = getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(new Intent(Intent.ACTION_VOICE_COMMAND), PackageManager.MATCH_DEFAULT_ONLY);
        int voiceCommands = found.size();
        found.addAll(pm.queryIntentActivities(new Intent(Intent.ACTION_ASSIST), PackageManager.MATCH_DEFAULT_ONLY));
        String chosen = MainActivity.getSharedPreferences(this).getString("assistant_pkg", "");
        ResolveInfo assistant = found.isEmpty() ? null : found.get(0);
        for (ResolveInfo info : found) {
            if (info.activityInfo.packageName.equals(chosen)) assistant = info;
        }
        String reply = assistant == null ? getString(R.string.no_assistant) : getString(R.string.opening_assistant, assistant.loadLabel(pm));
        // The assistant is started with the action it was found under.
        Intent open = assistant == null ? null : new Intent(found.indexOf(assistant) < voiceCommands ? Intent.ACTION_VOICE_COMMAND : Intent.ACTION_ASSIST)
                .setClassName(assistant.activityInfo.packageName, assistant.activityInfo.name);
        runOnUiThread(new DispatchTask(this, 18, reply));
        runOnUiThread(() -> answer(reply, open));
    }

    private void answer(String reply, Intent open) {
        if (isFinishing() || isDestroyed()) return;
        if (open != null) startActivity(open);
        SharedPreferences prefs = MainActivity.getSharedPreferences(this);
        if (!prefs.getBoolean("isVoiceAssistantSoundOn", true)) return;
        float pitch = prefs.getBoolean("isVoiceAssistantMale", true) ? 0.8f : 1.3f;
        speech = new TextToSpeech(this, status -> {
            if (status != TextToSpeech.SUCCESS) return;
            speech.setPitch(pitch);
            speech.speak(reply, TextToSpeech.QUEUE_FLUSH, null, "reply");
        });
    }

    @Override
    protected void onDestroy() {
        if (speech != null) speech.shutdown();
        super.onDestroy();
    }
}
