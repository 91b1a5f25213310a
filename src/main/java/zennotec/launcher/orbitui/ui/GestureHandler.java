/*
 * Turns touch gestures into launcher actions. A single integer code selects the behavior in every
 * callback, and the target is cast to the type that code expects. One instance can serve several
 * gestures on the same screen: code 2 handles a CategoryFragment's long presses, taps and double
 * taps, and code 3 handles a GestureTouchListener's double taps, long presses and confirmed taps.
 * Codes 0, 1, 4 and 5 each act on one gesture. Any callback whose code has no branch falls back to
 * the default GestureDetector behavior.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;

import launcher.home.CategoryFragment;

import app.home.GestureTouchListener;
import app.home.HomeAppsFragment;
import app.home.WeatherFragment;
import home.WeatherUnitListener;
import app.home.WidgetTouchListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    /**
     * Cast inside each callback to the type its code expects, with no check beforehand.
     */
    public final Object target;
    public final int action;

    public GestureHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (this.action) {
            case 0: {
                MainActivity activity = (MainActivity) target; {
                    // A double tap on the main activity locks the screen and consumes the event.
                    activity.lockScreen();
                }
                return true;
            }
            case 2: {
                // Code 2 declines double taps by returning false, while code 3 returns true and
                // consumes them without doing anything.
                return false;
            }
            case 3: {
                return true;
            }
            default: {
                return super.onDoubleTap(e);
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
         switch (this.action) {
             case 1: {
                 // The fling's start or end event can be null, and the gesture is ignored in that
                 // case.
                 if (e1 == null || e2 == null) return false;
                 float diffY = e2.getY() - e1.getY();
                 // Both the vertical travel and the vertical speed must exceed 100. For a drag
                 // from y 800 to y 600, diffY is -200, which counts as upward because y grows
                 // downward.
                 if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                     if (diffY < 0) {
                         // Swipe Up
                         QuickSettingsActivity activity = (QuickSettingsActivity) target; {
                             // Opens SettingsPage and then closes quick settings with its
                             // transition. Downward, short or slow flings return false.
                             activity.startActivity(new Intent(activity.activity, SettingsPage.class));
                             activity.closeWithTransition();
                         }
                         return true;
                     }
                 }
                 return false;
             }
             default: {
                 return super.onFling(e1, e2, velocityX, velocityY);
             }
         }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (this.action) {
            case 2: {
                CategoryFragment fragment = (CategoryFragment) target; {
                    // Acts only when the press lands on empty space rather than on a list child.
                    if (fragment.recycler.findChildViewUnder(e.getX(), e.getY()) == null) {
                        Vibrator v = (Vibrator) fragment.context.getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrates for 50 ms at default amplitude when a vibrator is available,
                        // then opens SettingsPage.
                        if (v != null) v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));

                        fragment.startActivity(new Intent(fragment.context, SettingsPage.class));
                    }
                }
                break;
            }
            case 3: {
                GestureTouchListener listener = (GestureTouchListener) target; {
                    try {
                        // The haptic feedback comes from a static layout on HomeAppsFragment. Any
                        // exception in this block is printed and the long press is dropped.
                        HomeAppsFragment.rootLayout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        Intent intent = new Intent(listener.fragment.context, QuickSettingsActivity.class);
                        listener.fragment.startActivity(intent);

                        if(listener.fragment.getActivity() != null) {
                            // The slide_up animation is applied only while the fragment is still
                            // attached to an activity.
                            listener.fragment.getActivity().overridePendingTransition(R.anim.slide_up, 0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            case 5: {
                WidgetTouchListener listener = (WidgetTouchListener) target; {
                    try {
                        // Gives haptic feedback through the host's list and opens SettingsPage.
                        // Any exception is printed and swallowed.
                        listener.host.recyclerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        Intent intent = new Intent(listener.host.context, SettingsPage.class);
                        listener.host.startActivity(intent);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            default: {
                super.onLongPress(e);
                break;
            }
        }

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        switch (this.action) {
            case 3: {
                // A confirmed single tap goes to ActionTileFactory.handleTap and is always
                // consumed.
                ActionTileFactory.handleTap();
                return true;
            }
            case 4: {
                WeatherFragment fragment = (WeatherFragment) target; {
                    // With no context, no sheet is shown, but the tap is still consumed.
                    if (fragment.getContext() != null) {
                        final Typeface typeface = LauncherSettingsUtils.getAppTypeface(fragment.getContext());
                        BottomSheetDialog dialog = new BottomSheetDialog(fragment.getContext());
                        dialog.setContentView(R.layout.items_ui_weather_edit);
                        dialog.show();

                        // Each view looked up in the sheet is checked for null before use, so a
                        // layout that lacks one of them still opens.
                        final ConstraintLayout holder = dialog.findViewById(R.id.holder);
                        if (holder != null)
                            holder.setBackground(LauncherSettingsUtils.createCardBackground(fragment.getContext(), 10, false));

                        final TextView iconTitle = dialog.findViewById(R.id.locationTitle);
                        final EditText city_input = dialog.findViewById(R.id.city_input);
                        final ImageView geoLocation = dialog.findViewById(R.id.geoLocation);

                        final TextView temTitle = dialog.findViewById(R.id.temTitle);
                        final RadioGroup tempRadioGroup = dialog.findViewById(R.id.temp_radio_group);
                        final RadioButton cel = dialog.findViewById(R.id.cel);
                        final RadioButton fah = dialog.findViewById(R.id.fah);

                        final TextView clearRestore = dialog.findViewById(R.id.clear_restore);
                        final TextView weatherUpdateTiming = dialog.findViewById(R.id.updateTiming);
                        final ImageView refresh = dialog.findViewById(R.id.refresh);

                        final RelativeLayout loading = dialog.findViewById(R.id.loadingHolder);
                        final TextView loadingText = dialog.findViewById(R.id.leading);

                        if (weatherUpdateTiming != null) {
                            // Appends the saved last_update_weather_time to the last_updated_at
                            // text, or -- when no time has been stored.
                            String updateStatus = fragment.getString(R.string.last_updated_at) + MainActivity.getSharedPreferences(fragment.getContext()).getString("last_update_weather_time", "--");
                            weatherUpdateTiming.setText(updateStatus);
                        }

                        // The loading overlay starts hidden.
                        if (loading != null)
                            loading.setVisibility(View.GONE);

                        if (city_input != null)
                            city_input.setBackground(LauncherSettingsUtils.createTintedBackground(fragment.getContext()));

                        if (iconTitle != null)
                            iconTitle.setTypeface(typeface);

                        if (city_input != null)
                            city_input.setTypeface(typeface);

                        if (temTitle != null)
                            temTitle.setTypeface(typeface);

                        if (cel != null) cel.setTypeface(typeface);

                        if (fah != null) fah.setTypeface(typeface);

                        if (loadingText != null)
                            loadingText.setTypeface(typeface);

                        if (weatherUpdateTiming != null)
                            weatherUpdateTiming.setTypeface(typeface);

                        if (clearRestore != null) {
                            clearRestore.setTypeface(typeface);
                            clearRestore.setBackground(LauncherSettingsUtils.createTintedBackground(fragment.getContext()));
                        }

                        // A true result from LauncherSettingsUtils.isCelsiusFar checks the Fahrenheit button.
                        // Both checks happen before the group listener is set, so the restored
                        // state does not reach WeatherUnitListener.
                        if (LauncherSettingsUtils.isCelsiusFar(fragment.getContext())) {
                            if (fah != null)
                                fah.setChecked(true);
                        } else {
                            if (cel != null)
                                cel.setChecked(true);
                        }

                        if (tempRadioGroup != null)
                            tempRadioGroup.setOnCheckedChangeListener(new WeatherUnitListener(fragment));

                        if (geoLocation != null) {
                            // The location button gets ActionClickListener code 13 with the city
                            // field, and the refresh icon gets code 14 with itself.
                            geoLocation.setOnClickListener(new ActionClickListener(fragment, 13, city_input));
                        }

                        if (refresh != null) {
                            refresh.setOnClickListener(new ActionClickListener(fragment, 14, refresh));
                        }

                        if (clearRestore != null) {
                            // The clear_restore button gets DialogButtonHandler code 12, which is
                            // given the city field and this dialog.
                            clearRestore.setOnClickListener(new DialogButtonHandler(fragment, city_input, dialog, 12));
                        }
                    }
                }
                return true;
            }
            default: {
                return super.onSingleTapConfirmed(e);
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (this.action) {
            case 2: {
                CategoryFragment fragment = (CategoryFragment) target; {
                    // Only in selection mode does a tap on empty space leave edit mode and consume
                    // the event.
                    if (fragment.isSelectionMode()) {
                        View v = fragment.recycler.findChildViewUnder(e.getX(), e.getY());
                        if (v == null) {
                            fragment.setEditMode(false);
                            return true;
                        }
                    }
                }
            }
            // Case 2 has no break, so a tap on an item, or any tap outside selection mode, falls
            // through to here and returns the default result.
            default: {
                return super.onSingleTapUp(e);
            }
        }
    }

}
