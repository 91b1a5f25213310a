package app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import dialogs.AppListSettingsDialog;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import zennotec.launcher.orbitui.ui.customs.ActionClickListener;

/**
 * The second bottom widget: a panel of quick buttons (settings, display, voice assistant, focus
 * mode, close). Closing hides the buttons; a tap on the widget brings them back.
 */
public class BottomWidgetTwoFragment extends Fragment {
    public Context hostContext;
    public LinearLayout panel;

    public static void openSettings(BottomWidgetTwoFragment fragment) {
        fragment.startActivity(new Intent(Settings.ACTION_SETTINGS));
        closePanel(fragment);
    }

    public static void openDisplaySettings(BottomWidgetTwoFragment fragment) {
        fragment.startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
        closePanel(fragment);
    }

    public static void closePanel(BottomWidgetTwoFragment fragment) {
        if (fragment.panel == null) return;
        final LinearLayout panel = fragment.panel;
        panel.animate().alpha(0f).setDuration(200L).withEndAction(() -> panel.setVisibility(View.GONE));
    }

    public final void openPanel() {
        if (panel == null) return;
        panel.setVisibility(View.VISIBLE);
        panel.animate().alpha(1f).setDuration(200L);
    }

    /**
     * Explains focus mode and leads to the system's do-not-disturb access page (the dialog's
     * button is ActionClickListener mode 3).
     */
    public final void showFadeDialog() {
        if (hostContext == null) return;
        AppListSettingsDialog dialog = new AppListSettingsDialog(hostContext);
        int width = hostContext.getResources().getDisplayMetrics().widthPixels;
        int padding = width / 20;
        LinearLayout card = ActionTileFactory.createDialogCard(hostContext, width,
                hostContext.getString(R.string.focus_mode), LauncherSettingsUtils.getAppTypeface(hostContext));
        TextView message = new TextView(hostContext);
        message.setText(R.string.focus_mode_message);
        message.setTextColor(0xFFFFFFFF);
        message.setTypeface(LauncherSettingsUtils.getAppTypeface(hostContext));
        message.setPadding(0, padding / 2, 0, padding / 2);
        card.addView(message);
        Button allow = new Button(hostContext);
        allow.setText(R.string.focus_mode_allow);
        allow.setOnClickListener(new ActionClickListener(this, dialog, 3, false));
        card.addView(allow);
        dialog.setContentView(card);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) (width * 0.85d), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_bottom_two, container, false);
        panel = view.findViewById(R.id.bottom_two_panel);
        view.findViewById(R.id.bottom_two_settings).setOnClickListener(new SettingsClickListener(this, 0));
        view.findViewById(R.id.bottom_two_display).setOnClickListener(new SettingsClickListener(this, 1));
        view.findViewById(R.id.bottom_two_voice).setOnClickListener(new SettingsClickListener(this, 4));
        view.findViewById(R.id.bottom_two_focus).setOnClickListener(new SettingsClickListener(this, 5));
        view.findViewById(R.id.bottom_two_close).setOnClickListener(new SettingsClickListener(this, 2));
        view.setOnClickListener(v -> openPanel());
        // Tinted with the theme colour unless a custom theme draws the background.
        ImageView background = view.findViewById(R.id.bottom_widget_two_image);
        if (ThemeManager.getInstance(hostContext).isCustomThemeActive()) {
            ThemeManager.getInstance(hostContext).applyTheme(this, view);
        } else if (background.getDrawable() != null) {
            background.getDrawable().setColorFilter(LauncherSettingsUtils.getThemeColor1(hostContext), PorterDuff.Mode.MULTIPLY);
        }
        return view;
    }
}
