package app.home;

import ads.FragmentClickListener;

/**
 * Run 1 s after a widget was added for a user without premium: the interstitial preloaded when
 * the widget chooser opened is shown once, then dropped.
 */
public final class WidgetPageInitTask implements Runnable {
    public final WidgetPageFragment fragment;
    public final int kind;

    public WidgetPageInitTask(WidgetPageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() == null || FragmentClickListener.interstitialAd == null) return;
        FragmentClickListener.interstitialAd.show(fragment.getActivity());
        FragmentClickListener.interstitialAd = null;
    }
}
