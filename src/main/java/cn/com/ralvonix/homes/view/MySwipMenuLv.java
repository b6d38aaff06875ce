package cn.com.ralvonix.homes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a day's schedule segments.
 */
public class MySwipMenuLv extends ListView {

    public MySwipMenuLv(Context context) {
        super(context);
    }

    public MySwipMenuLv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySwipMenuLv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
