/*
 * A ViewPager subclass that only passes the attribute constructor through, so layouts can inflate
 * it by class name.
 */
package com.mivorio.dev5592.app274057;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager.
 */
public class PhotoViewPager extends ViewPager {
    Object d;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
