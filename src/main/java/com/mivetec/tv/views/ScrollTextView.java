/*
 * startScroll creates a linear Scroller and attaches it as the view's scroller. computeScroll,
 * which runs while the view is drawn, starts a new pass each time the previous one has finished. A
 * speed set with setScrollSpeed after startScroll applies only from the next pass.
 */
package com.mivetec.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A single-line text that moves across the view from the right edge until it has left on the
 * left, then starts again. One pass takes the scroll speed in milliseconds.
 */
public class ScrollTextView extends TextView {
    private Scroller scroller;
    /**
     * The length of one pass in milliseconds; 10000 by default.
     */
    private int scrollSpeed = 10000;

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void startScroll() {
        scroller = new Scroller(getContext(), new LinearInterpolator());
        setScroller(scroller);
        invalidate();
    }

    /** Starts each pass while drawing, once the view has its width. */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // A new Scroller reports itself finished, so the first draw after startScroll begins a
        // pass; before startScroll the scroller is null and nothing moves.
        if (scroller != null && scroller.isFinished()) {
            int textWidth = (int) getPaint().measureText(getText().toString());
            // Worked: with a view 960 px wide and text 1500 px wide, the pass starts at x = -960,
            // with the text just beyond the right edge, and moves 2460 px to x = 1500, where the
            // end of the text has left on the left.
            scroller.startScroll(-getWidth(), 0, getWidth() + textWidth, 0, scrollSpeed);
            // Jumps to the start position at once, so the first frame of the new pass is not drawn
            // at the old end position.
            scrollTo(-getWidth(), 0);
            invalidate();
        }
    }
}
