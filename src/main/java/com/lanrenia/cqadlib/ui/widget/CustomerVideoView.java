/*
 * A VideoView whose measured size comes only from the parent's measure specs. It skips VideoView's
 * own measuring, so the video's size and aspect ratio have no effect.
 */
package com.lanrenia.cqadlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * describe: 自定义videoView
 */
public class CustomerVideoView extends VideoView {
    public CustomerVideoView(Context context) {
        super(context);
    }

    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*  调用系统的方法计算宽高  */
        int width = getDefaultSize(0, widthMeasureSpec);
        // With a default of 0, an AT_MOST or EXACTLY spec gives its full size, so the view fills
        // the space offered. An UNSPECIFIED spec gives 0.
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
