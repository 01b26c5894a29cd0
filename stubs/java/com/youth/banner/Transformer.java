// Stand-in for Banner 1.4 (com.youth.banner), whose API no registry serves: written from the app's callers.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The page animations a banner can take.
 */
public class Transformer {

    /** The pager's own slide. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
        }
    }
}
