package cn.com.ralvonix.homes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list of a day's schedule segments. A row swiped to the left opens its menu (delete): the
 * menu listener gets the row's position.
 */
public class MySwipMenuLv extends ListView {
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private float mDownX, mDownY;
    private int mDownPosition = INVALID_POSITION;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    public MySwipMenuLv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = mDownX - ev.getX();
                // a swipe to the left over a quarter of the width, more sideways than down
                if (mDownPosition != INVALID_POSITION && mOnMenuItemClickListener != null && dx > getWidth() / 4f
                        && dx > 2 * Math.abs(ev.getY() - mDownY)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    mOnMenuItemClickListener.onMenuItemClick(mDownPosition - getHeaderViewsCount());
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
