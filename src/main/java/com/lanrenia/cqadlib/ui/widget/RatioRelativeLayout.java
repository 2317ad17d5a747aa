/*
 * A RelativeLayout whose height is forced to its measured width times a ratio. The ratio is read
 * from the ratio XML attribute or set in code, and a ratio of 0 keeps the parent's height spec
 * unchanged.
 */
package com.lanrenia.cqadlib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanrenia.cqadlib.R;

// 自定义相对布局，使布局可以根据传入的比例进行自适应

public class RatioRelativeLayout extends RelativeLayout {

    private float ratio;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
        ratio = typedArray.getFloat(R.styleable.RatioRelativeLayout_ratio, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width 1080 with ratio 0.5 gives an EXACTLY height of 540. The product is truncated by
        // the int cast, and the width is taken from the spec whatever its mode.
        int heightSpec = ratio != 0 ? MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * Takes effect on the next measure pass; this setter does not request a new layout itself.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
