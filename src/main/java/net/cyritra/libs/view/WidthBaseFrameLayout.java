/*
 * Frame layout that keeps a fixed width-to-height ratio from XML by deriving one side from the
 * other. When both ratios are nonzero, onMeasure takes the measured size of the driving side,
 * scales it to get the other side, and forces both as exact specs. onSizeChanged applies the same
 * scaling to the sizes it passes on. aspectByWidth makes width the driving side; otherwise height
 * drives.
 */
package net.cyritra.libs.view;

import kr.nortetec.renamovies.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;


public class WidthBaseFrameLayout extends FrameLayout {
    /**
     * A ratio of zero, the default, switches off the aspect logic, so the layout measures like a
     * plain FrameLayout.
     */
    private int  widthRatio = 0;
    private int  heightRatio = 0;
    private boolean aspectByWidth = true;

    public WidthBaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public WidthBaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WidthBaseFrameLayout);

            widthRatio = a.getInteger(R.styleable.WidthBaseFrameLayout_widthRatio, widthRatio);
            heightRatio = a.getInteger(R.styleable.WidthBaseFrameLayout_heightRatio, heightRatio);
            aspectByWidth = a.getBoolean(R.styleable.WidthBaseFrameLayout_aspectByWidth, aspectByWidth);

            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio != 0 && heightRatio != 0) {
            if (aspectByWidth) {
                // getDefaultSize turns the spec into pixels. With a 16:9 ratio and a width of 300,
                // the height is 300 / 16 * 9 = 168.75, truncated to 168.
                widthMeasureSpec = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
                heightMeasureSpec = (int)((float)(widthMeasureSpec) / (float)widthRatio * (float)heightRatio);
            } else {
                heightMeasureSpec = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
                widthMeasureSpec = (int)((float)(heightMeasureSpec) / (float)heightRatio * (float)widthRatio);
            }
            // Both sides are now sizes in pixels; they are handed on as exact measure specs.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int newWidth = w;
        int newHeight = h;

        if (widthRatio != 0 && heightRatio != 0) {
            if (aspectByWidth) {
                // Same scaling as in onMeasure, so the size handed to super keeps the ratio even
                // if the layout gave a different one.
                newHeight = (int)((float)(w) / (float)widthRatio * (float)heightRatio);
            } else {
                newWidth = (int)((float)(h) / (float)heightRatio * (float)widthRatio);
            }
        }

        super.onSizeChanged(newWidth, newHeight, oldw, oldh);
    }
}
