// Stand-in for the com.ms.banner Banner library: the page transformers setBannerAnimation takes.
package com.ms.banner;

import android.support.v4.view.ViewPager;

public class Transformer {

    /** Pages slide in and out as they are, as a ViewPager without a transformer does. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(android.view.View page, float position) {
        }
    }
}
