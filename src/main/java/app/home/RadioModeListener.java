/*
 * Handles radio group changes for four settings pages chosen by pageType: 0 for the home layout, 1
 * for the home sliding effect, 2 for the return animation, and any other value for the clock
 * option. Each branch casts owner to the fragment of its page, so a mismatched owner throws
 * ClassCastException on the first change. A branch stores the choice through preferences or
 * LauncherSettingsUtils and then, depending on the page, reloads the home apps, updates the view
 * pager transform, launches FakeActivity or reapplies the clock option.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.FakeActivity;
import weatherwidget.WeatherClockFragment;

public final class RadioModeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * 0 to 2 select a page; any other value is treated as the clock page.
     */
    public final int pageType;
    /**
     * Must be the fragment class that the branch for pageType casts to.
     */
    public final Fragment owner;

    public RadioModeListener(Fragment owner, int pageType) {
        this.pageType = pageType;
        this.owner = owner;
    }

    /**
     * <p>Called when the checked radio button has changed. When the
     * selection is cleared, checkedId is -1.</p>
     *
     * @param group     the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.pageType) {
            case 0: {
                HomeSettingsFragment fragment = (HomeSettingsFragment) this.owner;
                // Any other checked id, including -1 when the selection is cleared, changes
                // nothing.
                if (checkedId == R.id.honeyCombButton) {
                    MainActivity.getSharedPreferences(fragment.hostContext).edit().putString("home_apps_layout", "honey comb")
                            .apply();
                    // apply() updates the in-memory preferences at once, so a reload that reads
                    // them sees the new layout name.
                    com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(fragment.hostContext);
                    fragment.circleOptionsLayout.setVisibility(View.GONE);
                } else if (checkedId == R.id.circleButton) {
                    MainActivity.getSharedPreferences(fragment.hostContext).edit().putString("home_apps_layout", "circle")
                            .apply();
                    com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(fragment.hostContext);
                    fragment.circleOptionsLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1:
                // The radio button index selects the sliding effect name
                if (checkedId >= 0) {
                    // The id is used directly as an index, e.g. checkedId 2 stores
                    // homeSlidingEffectsName[2]; ids outside 0..length-1, including -1, are
                    // ignored.
                    String[] homeSlidingEffectsName = MainActivity.homeSlidingEffectsName;
                    if (checkedId < homeSlidingEffectsName.length) {
                        String effectName = homeSlidingEffectsName[checkedId];
                        SlidingEffectFragment fragment = (SlidingEffectFragment) this.owner;
                        fragment.prefsEditor.putString("homesliding", effectName).apply();
                        // Runs after the write so that checkViewPagerTransform can see the new
                        // effect name.
                        MainActivity.checkViewPagerTransform(fragment.context);
                    }
                }
                break;
            case 2: {
                ReturnAnimationFragment fragment = (ReturnAnimationFragment) this.owner;
                // radiobutton_0 stores 0 without launching FakeActivity; buttons 1 to 5 store
                // their own number and start FakeActivity; other ids, including -1, do nothing.
                if (checkedId != R.id.radiobutton_0) {
                    switch (checkedId) {
                        case R.id.radiobutton_1:
                            LauncherSettingsUtils.setReturnAnimation(fragment.hostContext, 1);
                            fragment.startActivity(new Intent(fragment.hostContext, FakeActivity.class));
                            break;
                        case R.id.radiobutton_2:
                            LauncherSettingsUtils.setReturnAnimation(fragment.hostContext, 2);
                            fragment.startActivity(new Intent(fragment.hostContext, FakeActivity.class));
                            break;
                        case R.id.radiobutton_3:
                            LauncherSettingsUtils.setReturnAnimation(fragment.hostContext, 3);
                            fragment.startActivity(new Intent(fragment.hostContext, FakeActivity.class));
                            break;
                        case R.id.radiobutton_4:
                            LauncherSettingsUtils.setReturnAnimation(fragment.hostContext, 4);
                            fragment.startActivity(new Intent(fragment.hostContext, FakeActivity.class));
                            break;
                        case R.id.radiobutton_5:
                            LauncherSettingsUtils.setReturnAnimation(fragment.hostContext, 5);
                            fragment.startActivity(new Intent(fragment.hostContext, FakeActivity.class));
                            break;
                        default:
                            break;
                    }
                } else {
                    LauncherSettingsUtils.setReturnAnimation(fragment.hostContext, 0);
                }
                break;
            }
            default: {
                WeatherClockFragment fragment = (WeatherClockFragment) this.owner;
                // Only the two listed ids change the clock option; any other id leaves the stored
                // value as it is.
                switch (checkedId) {
                    case 2131297189:
                        LauncherSettingsUtils.setClockOption(fragment.context, false);
                        break;
                    case 2131297190:
                        LauncherSettingsUtils.setClockOption(fragment.context, true);
                        break;
                    default:
                        break;
                }
                // The stored option is reapplied after every change, even when the id matched
                // neither case.
                Context context = fragment.context;
                fragment.applyClockOption(context, LauncherSettingsUtils.getClockOption(context));
                break;
            }
        }
    }
}
