/*
 * Connects one SeekBar either to the four corner radius fields of an icon pack page or to the home
 * dim setting, with the mode fixed at construction choosing which. In dim mode, every progress
 * step rewrites the label and the stored preference at once. The page's applyChanges call waits
 * until the finger is lifted, so a drag can write the preference many times but applies it only
 * once.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import base.ActivityHost;

/**
 * Modes 0 to 3 update the icon shape preview of {@link IconPackActivity};
 * any other mode stores the home screen dim intensity of {@link MainActivity}.
 */
public final class DimSeekListener
        implements SeekBar.OnSeekBarChangeListener {

    /**
     * Cast on every callback to IconPackActivity or MainActivity, depending on mode; a host of the
     * wrong type throws ClassCastException on the first event.
     */
    public final ActivityHost target;
    /**
     * A ShapeableImageView preview in modes 0 to 3, and a TextView label in every other mode.
     */
    public final View view;
    public final int mode;

    public DimSeekListener(ActivityHost target, View view, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
    }

    private void snapToStep(SeekBar seekBar) {
    }

    private void applyDefault(SeekBar seekBar) {
    }

    private void clearPreview(SeekBar seekBar) {
    }

    private void lockValue(SeekBar seekBar) {
    }

    private void unlockValue(SeekBar seekBar) {
    }

    private void nudgeLeft(SeekBar seekBar) {
    }

    private void nudgeRight(SeekBar seekBar) {
    }

    private void resetSlot(SeekBar seekBar) {
    }

    private void resetDim(SeekBar seekBar) {
    }

    @Override public void onProgressChanged(SeekBar seekBar,
                                            int progress,
                                            boolean fromUser) {
        // Corner mapping is 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; the field is
        // written before updatePreview so the redraw uses the new radius.
        switch (mode) {
            case 0 -> {
                IconPackActivity page = (IconPackActivity) target;
                page.topLeftRadius = progress;
                IconPackActivity.updatePreview(page, (ShapeableImageView) view);
            }
            case 1 -> {
                IconPackActivity page = (IconPackActivity) target;
                page.topRightRadius = progress;
                IconPackActivity.updatePreview(page, (ShapeableImageView) view);
            }
            case 2 -> {
                IconPackActivity page = (IconPackActivity) target;
                page.bottomLeftRadius = progress;
                IconPackActivity.updatePreview(page, (ShapeableImageView) view);
            }
            case 3 -> {
                IconPackActivity page = (IconPackActivity) target;
                page.bottomRightRadius = progress;
                IconPackActivity.updatePreview(page, (ShapeableImageView) view);
            }
            default -> {
                MainActivity page = (MainActivity) target;

                // The label shows the unclamped progress, so a bar at 100 reads "100%" while 99 is
                // stored.
                String label = progress + "%";
                ((TextView) view).setText(label);

                // Stored intensity is kept within 0..99
                int raw = progress < 0 ? 0 : progress > 99 ? 99 : progress;
                MainActivity.getSharedPreferences(page.context).edit().putInt("mainDimIntensity", raw).apply();
            }
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0, 1, 2, 3 -> {
            }
            default -> {
                MainActivity page = (MainActivity) target;
                // Releasing the thumb applies the dim once per drag instead of on each progress
                // step; corner modes need no release step because their preview is already live.
                page.applyChanges("dim_update");
            }
        }
    }
}
