// Stand-in for com.ToxicBakery.viewpager.transforms.AccordionTransformer (view-pager-transforms,
// served only for the old support library): folds each page in from its side edge as it scrolls.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
