package launcher.home;

import android.view.View;

/**
 * Kind 1 brings the category cards back in (after hideItems): each slides up and fades in, 40 ms
 * after the one before.
 */
public final class CategoryRunnable implements Runnable {
    public final CategoryFragment fragment;
    public final int kind;

    public CategoryRunnable(CategoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.recycler == null) return;
        for (int i = 0; i < fragment.recycler.getChildCount(); i++) {
            View child = fragment.recycler.getChildAt(i);
            child.animate().alpha(1f).translationY(0f).setStartDelay(i * 40L).setDuration(300).start();
        }
    }
}
