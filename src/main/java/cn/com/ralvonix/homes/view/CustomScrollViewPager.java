/*
 * ViewPager that ignores touch input, neither intercepting nor handling swipes, until
 * setScrollable(true) is called; both touch overrides check the same flag.
 */
package cn.com.ralvonix.homes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched on or off.
 */
public class CustomScrollViewPager extends ViewPager {

        public CustomScrollViewPager(Context context) {
                super(context);
        }

        public CustomScrollViewPager(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        /**
         * Defaults to false, so a freshly created pager does not swipe.
         */
        private boolean scrollable = false;

        public void setScrollable(boolean enabled) {
                this.scrollable = enabled;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
                // Returning false lets child views keep the touch events instead of the pager
                // claiming them for a swipe.
                if (!scrollable)
                        return false;
                else
                        return super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
                // Returning false also declines events that reach the pager itself, so no drag
                // starts.
                if (!scrollable)
                        return false;
                else
                        return super.onTouchEvent(event);
        }
}
