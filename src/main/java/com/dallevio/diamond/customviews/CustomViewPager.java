package com.dallevio.diamond.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * This is a custom View Pager that sizes itself around its content.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height follows the first child, clamped by the parent's spec. The width stays as super
     * computed it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Set self to be the size of our first child.
        View currentView = getChildAt(0);
        // The child is measured with the pager's own specs, so its measured height is current
        // before measureHeight reads it.
        if (currentView != null) {
            currentView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Only child 0 is consulted, so other pages do not affect the height.
        int height = measureHeight(heightMeasureSpec, currentView);

        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * With EXACTLY 300 the result is 300. With AT_MOST 300 and a 450 child it is 300. With
     * UNSPECIFIED and no child it is 0.
     */
    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the height of our first child.
            if (view != null) {
                result = view.getMeasuredHeight();
            }

            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

}
