package zennotec.launcher.orbitui.ui.fragments;

import recycler.BaseViewHolder;

import android.view.View;

/**
 * Has no fields, because onBindViewHolder binds only ParallaxItemViewHolder.
 */
public final class NativeAdViewHolder extends BaseViewHolder {
    public NativeAdViewHolder(View view) {
        super(view);
    }
}
