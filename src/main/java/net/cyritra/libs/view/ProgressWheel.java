/*
 * Circular progress indicator that draws a rim circle, a progress or spinning arc over it, and
 * centred text. The constructor reads XML attributes into the size, colour and spin fields.
 * onSizeChanged then computes the drawing rectangles and configures the paints from those fields.
 * Progress is an arc sweep in degrees, starting at twelve o'clock. Animation runs through
 * WheelHandler, which reads and updates progress, indeterminate, repeating and spinStep directly
 * and invalidates the view on each message.
 */
package net.cyritra.libs.view;

import kr.nortetec.renamovies.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;


/**
 * Progress bar class.  <P>
 * Supports indeterminate (loading) and determinate states.
 * And an optional text display in the circle's center.   <P>
 */
public class ProgressWheel extends View {

    // Sizes (with defaults)
    private int height = 0;
    private int width = 0;
    private int radius = 100;
    private int innerRadius = 80;
    /**
     * Length in degrees of the arc drawn while spinning in repeating indeterminate mode. A value
     * of zero or less falls back to a growing arc.
     */
    private int spinSweep = 60;

    private int barWidth = 20;
    private int rimWidth = 20;

    private int textSize = 20;
    private float outlineWidth = 0.0f;

    // Padding (with defaults)
    private int paddingTopValue = 2;
    private int paddingBottomValue = 2;
    private int paddingLeftValue = 2;
    private int paddingRightValue = 2;

    // Colors (with defaults)
    private int barColor    = 0xAA000000;
    private int outlineColor= 0xAA000000;
    private int fillColor   = 0x00000000;
    private int rimColor    = 0xAADDDDDD;
    private int textColor   = 0xFF000000;

    // Paints
    private Paint barPaint      = new Paint();
    private Paint fillPaint     = new Paint();
    private Paint rimPaint      = new Paint();
    private Paint textPaint     = new Paint();
    private Paint outlinePaint  = new Paint();

    // Rectangles
    private RectF outerRect     = new RectF();
    private RectF arcRect       = new RectF();

    /**
     * Degrees added to progress per animation message, and the delay in milliseconds between
     * messages. WheelHandler reads both.
     */
    int spinStep    = 2;
    int spinDelay   = 0;

    // The animation handler
    Handler spinHandler = new WheelHandler(this);

    // Other
    int progress            = 0;

    /**
     * Once progress passes this angle while indeterminate, it wraps to 0 or is clamped to the
     * angle.
     */
    int maxAngle      = 360;
    /**
     * indeterminate makes WheelHandler keep advancing progress. repeating chooses between wrapping
     * and stopping at maxAngle. showPercentText rewrites the text as progress divided by 360, as a
     * percentage.
     */
    boolean indeterminate   = false;
    boolean repeating       = true;
    boolean showPercentText = false;

    // Text
    private String text = "";
    /**
     * These are the lines onDraw renders. The array stays empty until setText is called, so no
     * text is drawn by default.
     */
    private String[] textLines = new String[] {};

    /**
     * Instantiate the view and read its XML attributes.
     * @param context the context
     * @param attrs the XML attributes
     */
    public ProgressWheel(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        applyAttributes(a);
    }

    /**
     * Set the properties of the paints we're using to
     * draw the progress wheel
     */
    private void initPaints() {
        // Stroke widths come from the integer bar and rim widths. A stroke is centred on its path,
        // and computeBounds allows for this by insetting arcRect.
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        outlinePaint.setColor(outlineColor);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(outlineWidth);
    }

    /**
     * Parse the attributes passed to the view from the XML
     * @param a the attributes to parse
     */
    private void applyAttributes(TypedArray a) {
        barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
        rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);
        // spinStep is read as a dimension, so its pixel value is what WheelHandler adds, in
        // degrees, per step.
        spinStep = (int) a.getDimension(R.styleable.ProgressWheel_spinStep, spinStep);
        spinDelay = a.getInteger(R.styleable.ProgressWheel_spinDelay, spinDelay);
        // A negative delay is clamped to 0, so the next message is posted without waiting.
        if (spinDelay < 0) {
            spinDelay = 0;
        }
        barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);
        spinSweep = (int) a.getDimension(R.styleable.ProgressWheel_spinSweep, spinSweep);

        textSize = (int) a.getDimension(R.styleable.ProgressWheel_textSize, textSize);
        textColor = a.getColor(R.styleable.ProgressWheel_textColor, textColor);
        if (a.hasValue(R.styleable.ProgressWheel_text)) {
            // setText splits on newlines, so a multi-line attribute becomes several lines.
            setText(a.getString(R.styleable.ProgressWheel_text));
        }

        rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
        fillColor = a.getColor(R.styleable.ProgressWheel_fillColor, fillColor);
        outlineColor = a.getColor(R.styleable.ProgressWheel_outlineColor, outlineColor);
        outlineWidth = a.getDimension(R.styleable.ProgressWheel_outlineWidth, outlineWidth);

        a.recycle();
    }

    /**
     * Set the bounds of the component
     */
    private void computeBounds() {
        // Width should equal to Height, find the min value to set up the circle
        int minValue = Math.min(width, height);

        // Calc the Offset if needed
        int xOffset = width - minValue;
        // For a 300 by 200 view, minValue is 200, xOffset 100 and yOffset 0, so 50 px is added to
        // the left and right padding to centre a square.
        int yOffset = height - minValue;

        // Add the offset
        int paddingTop = this.getPaddingTop() + (yOffset / 2);
        int paddingBottom = this.getPaddingBottom() + (yOffset / 2);
        int paddingLeft = this.getPaddingLeft() + (xOffset / 2);
        int paddingRight = this.getPaddingRight() + (xOffset / 2);

        // Half the thinner stroke. arcRect is inset by it so a stroke centred on the path stays
        // inside outerRect; widths of 20 give an inset of 10.
        int offsetThickness = Math.min(barWidth, rimWidth)/2;

        // Continuing the example with padding 2, outerRect is (52, 2, 248, 198) and arcRect is
        // (62, 12, 238, 188).
        outerRect = new RectF(
                paddingLeft,
                paddingTop,
                width - paddingRight,
                height - paddingBottom);

        arcRect = new RectF(
                paddingLeft + offsetThickness,
                paddingTop + offsetThickness,
                width - paddingRight - offsetThickness,
                height - paddingBottom - offsetThickness);

        // Example: a width of 200, right padding of 2 and bar width of 20 give a radius of
        // 89 and an innerRadius of 70.
        radius = (width - paddingRight - barWidth) / 2;
        innerRadius = radius - barWidth + 1;
    }

    public void setProgress(int newProgress) {
        // Setting a value leaves indeterminate mode. The message then only triggers a redraw,
        // because WheelHandler reschedules itself only while indeterminate.
        indeterminate = false;

        progress = newProgress;
        spinHandler.sendEmptyMessage(0);
    }

    public void setText(String newText) {
        text = newText;
        // An empty string still yields one empty line, so onDraw's length check passes but nothing
        // visible is drawn.
        textLines = text.split("\n");
    }

    /**
     * These padding getters return the fixed values of 2, not the view's layout padding, so
     * computeBounds ignores any padding set in XML.
     */
    @Override
    public int getPaddingBottom() {
        return this.paddingBottomValue;
    }

    @Override
    public int getPaddingLeft() {
        return this.paddingLeftValue;
    }

    @Override
    public int getPaddingRight() {
        return this.paddingRightValue;
    }

    @Override
    public int getPaddingTop() {
        return this.paddingTopValue;
    }

    /**
     * The function that will handle
     * all the view drawing
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // A start angle of 360 equals 0, and a 360 degree sweep draws the whole rim.
        canvas.drawArc(arcRect, 360, 360, false, rimPaint);

        if (indeterminate) {
            // A repeating spin draws an arc of fixed spinSweep length whose start rotates with
            // progress. Otherwise the arc grows from the top by progress degrees.
            if (repeating && spinSweep > 0) {
                canvas.drawArc(arcRect, progress - 90, spinSweep, false, barPaint);
            } else {
                canvas.drawArc(arcRect, -90, progress, false, barPaint);
            }
        } else {
            // -90 is twelve o'clock on the canvas, so progress 90 fills the top-right quarter.
            canvas.drawArc(arcRect, -90, progress, false, barPaint);
        }

        if (textLines.length > 0) {
            float textHeight = textPaint.descent() - textPaint.ascent();
            // Baseline offset that centres the text box vertically. With an ascent of -15 and a
            // descent of 5, the height is 20 and the baseline sits 5 px below centre.
            float verticalTextOffset = (textHeight / 2) - textPaint.descent();

            for (String line : textLines) {
                // Each line is centred horizontally by subtracting half its measured width. Every
                // line uses the same baseline.
                float horizontalTextOffset = textPaint.measureText(line) / 2;

                canvas.drawText(line,
                        getWidth() / 2 - horizontalTextOffset,
                        getHeight() / 2 + verticalTextOffset,
                        textPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        this.width = width;
        this.height = height;

        // Until this first runs, arcRect is empty and the paints still hold their default
        // settings.
        computeBounds();
        initPaints();

        invalidate();
    }
}
