package com.mivorio.dev736739.app830900;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo detail screens.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * Cleared by the detail screens when a page is selected.
     */
    public Object d;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
