/*
 * Horizontal progress bar drawn as a row of equal cells, one per unit of max, where filled cells
 * are coloured by the recorded segment they fall in. The constructors read optional XML offsets
 * and colours through applyAttributes, then init builds the four fill paints from them. addSegment
 * appends a length and sets progress to the sum of all lengths. setMax clears the segment list, so
 * max has to be set before segments are added. onDraw walks the segments cell by cell, then draws
 * the cells left after them up to max.
 */
package net.cyritra.libs.view;

import kr.nortetec.renamovies.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.util.ArrayList;


public class C_DividedProgressBar extends ProgressBar {
    /**
     * Insets in pixels taken off each cell rectangle: left and right leave a gap between
     * neighbouring cells, and top and bottom leave a gap to the view edges.
     */
    private int offsetLeft = 1;
    private int offsetRight = 1;
    private int offsetTop = 1;
    private int offsetBottom = 1;

    private int primaryColor     = 0xFF13AFE0;
    private int segmentColor     = 0xFF8CE112;
    private int secondaryColor   = 0x88BCBCBC;
    private int backgroundColor  = 0xFFF9F9F9;

    private Paint primaryPaint          = new Paint();
    private Paint segmentPaint          = new Paint();
    private Paint secondaryPaint        = new Paint();
    private Paint backgroundPaint       = new Paint();

    /**
     * Lengths of the recorded segments, in progress units and in order; addSegment keeps progress
     * equal to their sum.
     */
    private ArrayList<Integer>  segments = new ArrayList<Integer>();

    public C_DividedProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public C_DividedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public C_DividedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.DividedProgressBar);
            applyAttributes(ta);
        }

        // Paints are built only after applyAttributes, so they use any colours read from XML
        // instead of the field defaults.
        primaryPaint = new Paint();
        primaryPaint.setColor(primaryColor);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setAntiAlias(true);

        segmentPaint = new Paint();
        segmentPaint.setColor(segmentColor);
        segmentPaint.setStyle(Paint.Style.FILL);
        segmentPaint.setAntiAlias(true);

        secondaryPaint = new Paint();
        secondaryPaint.setColor(secondaryColor);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
    }

    private void applyAttributes(TypedArray attrs) {
        // getDimension returns pixels as a float, and the cast truncates it, so 2.7 px becomes 2.
        offsetLeft                  = (int) attrs.getDimension(R.styleable.DividedProgressBar_offsetLeft, offsetLeft);
        offsetRight                 = (int) attrs.getDimension(R.styleable.DividedProgressBar_offsetRight, offsetRight);
        offsetTop                   = (int) attrs.getDimension(R.styleable.DividedProgressBar_offsetTop, offsetTop);
        offsetBottom                = (int) attrs.getDimension(R.styleable.DividedProgressBar_offsetBottom, offsetBottom);

        primaryColor                = attrs.getColor(R.styleable.DividedProgressBar_primaryColor, primaryColor);
        segmentColor                = attrs.getColor(R.styleable.DividedProgressBar_segmentColor, segmentColor);
        secondaryColor              = attrs.getColor(R.styleable.DividedProgressBar_secondaryColor, secondaryColor);
        backgroundColor             = attrs.getColor(R.styleable.DividedProgressBar_backgroundColor, backgroundColor);

        attrs.recycle();
    }

    public void addSegment(int segment) {
        if (segments == null) {
            segments = new ArrayList<Integer>();
        }

        // Progress becomes the running total, so segments of 3 then 2 give 5. The call goes
        // through super, which skips this class's setProgress override.
        segments.add(new Integer(segment));

        int progress = 0;
        for (Integer value : segments) {
            progress += value;
        }
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        Rect cutout = new Rect();

        int max = getMax();
        int primaryFill     = getProgress();
        int secondaryFill   = getSecondaryProgress();

        int segmentEnd = 0;
        // Cell width in pixels: a 300 px wide bar with max 10 gives 30 px cells. With a max of 0
        // the float division gives infinity rather than throwing.
        float cellWidth = w * 1.0f / getMax();

        int outerCounter    = 0;

        // Consecutive segments alternate between the primary and the segment paint
        boolean light = false;

        if (segments != null) {
            for (Integer seg : segments) {
                segmentEnd = outerCounter + seg;

                // Flipped once per segment, starting from false, so the first segment uses
                // primaryPaint, the second segmentPaint, the third primaryPaint again.
                if (light) light = false;
                else light = true;

                while (outerCounter < segmentEnd) {
                    // Cells past max are never drawn, even when the segments add up to more. Later
                    // segments then end their loops at once.
                    if (outerCounter >= max) break;

                    float cellAnchor = outerCounter * cellWidth;

                    // With 30 px cells and offsets of 1, cell 2 anchors at 60 and spans 61 to 89,
                    // leaving a 2 px gap to each neighbour.
                    cutout.left     = (int) (offsetLeft + cellAnchor);
                    cutout.right    = (int) ((cellAnchor + cellWidth) - offsetRight);
                    cutout.top      = offsetTop;
                    cutout.bottom   = h - offsetBottom;

                    // Cells below progress take the segment's alternating paint, cells below
                    // secondary progress take the secondary paint, and the rest take the
                    // background.
                    if (outerCounter < primaryFill) {
                        canvas.drawRect(cutout, light ? primaryPaint : segmentPaint);
                    } else if (outerCounter < secondaryFill) {
                        canvas.drawRect(cutout, secondaryPaint);
                    } else {
                        canvas.drawRect(cutout, backgroundPaint);
                    }

                    outerCounter++;
                }
            }
        }

        // Cells after the last segment take the paint opposite to that segment's, but only when
        // they fall below progress.
        if (light) light = false;
        else light = true;

        // Fills the cells left after the segments: with segments 3 and 2 and a max of 10, that is
        // cells 5 to 9.
        while (outerCounter < max) {
            float cellAnchor = outerCounter * cellWidth;

            cutout.left     = (int) (offsetLeft + cellAnchor);
            cutout.right    = (int) ((cellAnchor + cellWidth) - offsetRight);
            cutout.top      = offsetTop;
            cutout.bottom   = h - offsetBottom;

            if (outerCounter < primaryFill) {
                canvas.drawRect(cutout, light ? primaryPaint : segmentPaint);
            } else if (outerCounter < secondaryFill) {
                canvas.drawRect(cutout, secondaryPaint);
            } else {
                canvas.drawRect(cutout, backgroundPaint);
            }

            outerCounter++;
        }
    }

    @Override
    public synchronized void setMax(int max) {
        // The null check covers any call made before this class's field initializers have run,
        // such as one from inside the superclass constructor.
        if (segments == null) {
            segments = new ArrayList<Integer>();
        }
        // Changing max discards every segment, so segments added before a setMax call are lost.
        segments.clear();

        super.setMax(max);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Progress is taken from the segment lengths: their sum becomes the new progress.
        int lastProgress = 0;
        for (Integer value : segments) {
            lastProgress += value;
        }

        int counter = getProgress();
        // When the current progress is below that sum, one segment of length 1 is appended per
        // missing step. Progress 3 with segments summing to 5 appends two such segments.
        while (counter < lastProgress) {
            segments.add(new Integer(1));
            counter++;
        }

        super.setProgress(lastProgress);
    }
}
