package com.fenrivex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.fenrivex.audio.SoundFile;

/**
 * Draws the loudness of a SoundFile as a waveform, scrolled by an offset and zoomed in steps,
 * with the selected range [start, end) drawn brighter and a line at the playback position.
 * Positions are pixels at the current zoom from the start of the sound; millisecsToPixels and
 * pixelsToMillisecs convert between pixels and milliseconds. Touches, flings and pinches go to the
 * WaveformListener, which sets the range and offset through setSelectionAndOffset and asks for
 * zoom steps with zoomIn() and zoomOut().
 */
public class WaveformView extends View {
  /** Pixels per sound frame at each zoom step. */
  private static final float[] ZOOM_SCALES = { 0.125f, 0.25f, 0.5f, 1f, 2f, 4f };
  private static final int DEFAULT_ZOOM = 3;
  /** How far two fingers must spread (or pinch) before one zoom step is asked for. */
  private static final float PINCH_STEP = 1.5f;

  private SoundFile soundFile;
  /** Loudness of each frame from 0 to 1; null until computeLevels has measured the sound file. */
  private float[] levels;
  private int zoom = DEFAULT_ZOOM;
  private int start;
  private int end;
  private int offset;
  private int playbackPosition = -1;
  private WaveformListener listener;

  private final Paint selectedPaint = new Paint();
  private final Paint unselectedPaint = new Paint();
  private final Paint playbackPaint = new Paint();
  private final GestureDetector gestureDetector;
  private final ScaleGestureDetector scaleDetector;
  /** Product of the pinch factors since the last zoom step. */
  private float pinchScale = 1f;

  public WaveformView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFocusable(false);
    selectedPaint.setColor(Color.rgb(120, 200, 255));
    unselectedPaint.setColor(Color.rgb(110, 110, 110));
    playbackPaint.setColor(Color.WHITE);

    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (listener != null) {
          listener.waveformFling(velocityX);
        }
        return true;
      }
    });
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScaleBegin(ScaleGestureDetector detector) {
        pinchScale = 1f;
        return true;
      }

      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        pinchScale *= detector.getScaleFactor();
        if (listener != null) {
          if (pinchScale > PINCH_STEP) {
            listener.waveformZoomIn();
            pinchScale = 1f;
          } else if (pinchScale < 1f / PINCH_STEP) {
            listener.waveformZoomOut();
            pinchScale = 1f;
          }
        }
        return true;
      }
    });
  }

  /** Sets the listener told of touches, flings, pinches and drawing. */
  public void setListener(WaveformListener listener) {
    this.listener = listener;
  }

  /** Sets the sound to show; it is measured by the next computeLevels. */
  public void setSoundFile(SoundFile soundFile) {
    this.soundFile = soundFile;
    levels = null;
  }

  /** Whether a sound file is set. */
  public boolean hasSoundFile() {
    return soundFile != null;
  }

  /** Whether the sound file has been measured, so positions and times can be converted. */
  public boolean hasLevels() {
    return levels != null;
  }

  /**
   * Measures the sound file for the screen density: each frame's value is smoothed with its
   * neighbours (1-2-1) and scaled between the file's quietest and loudest frames. The zoom goes
   * back to its default step and the playback line is cleared.
   */
  public void computeLevels(float density) {
    playbackPaint.setStrokeWidth(Math.max(1f, 1.5f * density));
    int frames = soundFile.getFrameCount();
    int[] values = soundFile.getFrameSideValues();
    float[] smoothed = new float[frames];
    float min = Float.MAX_VALUE;
    float max = -Float.MAX_VALUE;
    for (int i = 0; i < frames; i++) {
      int previous = values[i > 0 ? i - 1 : i];
      int next = values[i + 1 < frames ? i + 1 : i];
      smoothed[i] = (previous + 2 * values[i] + next) / 4f;
      min = Math.min(min, smoothed[i]);
      max = Math.max(max, smoothed[i]);
    }
    float range = Math.max(1f, max - min);
    for (int i = 0; i < frames; i++) {
      smoothed[i] = (smoothed[i] - min) / range;
    }
    levels = smoothed;
    zoom = DEFAULT_ZOOM;
    playbackPosition = -1;
  }

  private float scale() {
    return ZOOM_SCALES[zoom];
  }

  /** Milliseconds to pixels at the current zoom. */
  public int millisecsToPixels(int ms) {
    return (int) (ms * (double) soundFile.getSampleRate() * scale() / (1000.0 * soundFile.getSamplesPerFrame()) + 0.5);
  }

  /** Pixels to milliseconds at the current zoom. */
  public int pixelsToMillisecs(int pixels) {
    return (int) (pixels * 1000.0 * soundFile.getSamplesPerFrame() / (soundFile.getSampleRate() * (double) scale()) + 0.5);
  }

  /** The last position: the whole sound's width in pixels at the current zoom. */
  public int getMaxPosition() {
    return (int) (levels.length * scale());
  }

  /** Selection start, in pixels. */
  public int getStart() {
    return start;
  }

  /** Selection end, in pixels. */
  public int getEnd() {
    return end;
  }

  /** Scroll offset: the position drawn at the left edge. */
  public int getOffset() {
    return offset;
  }

  /** Sets the selection and the scroll offset, in pixels. */
  public void setSelectionAndOffset(int start, int end, int offset) {
    this.start = start;
    this.end = end;
    this.offset = offset;
  }

  /** Moves the playback line to this position, in pixels. */
  public void setPlaybackPosition(int position) {
    playbackPosition = position;
    invalidate();
  }

  /** One zoom step in, if there is one. */
  public void zoomIn() {
    if (zoom < ZOOM_SCALES.length - 1) {
      setZoom(zoom + 1);
    }
  }

  /** One zoom step out, if there is one. */
  public void zoomOut() {
    if (zoom > 0) {
      setZoom(zoom - 1);
    }
  }

  /**
   * Rescales the selection and the playback line to the new zoom, and keeps the position at the
   * middle of the view where it was, within [0, last position - half the width].
   */
  private void setZoom(int newZoom) {
    float ratio = ZOOM_SCALES[newZoom] / ZOOM_SCALES[zoom];
    int halfWidth = getMeasuredWidth() / 2;
    int middle = offset + halfWidth;
    zoom = newZoom;
    start = Math.round(start * ratio);
    end = Math.round(end * ratio);
    if (playbackPosition >= 0) {
      playbackPosition = Math.round(playbackPosition * ratio);
    }
    offset = Math.round(middle * ratio) - halfWidth;
    if (offset + halfWidth > getMaxPosition()) {
      offset = getMaxPosition() - halfWidth;
    }
    if (offset < 0) {
      offset = 0;
    }
    invalidate();
  }

  /**
   * Loudness at a position. Zoomed in, it runs straight between the frames' values; zoomed out,
   * it is the loudest of the frames under the pixel.
   */
  private float levelAt(int position) {
    float scale = scale();
    if (scale >= 1f) {
      float frame = position / scale;
      int first = (int) frame;
      int second = Math.min(first + 1, levels.length - 1);
      float part = frame - first;
      return levels[first] * (1f - part) + levels[second] * part;
    }
    int first = (int) (position / scale);
    int last = Math.min(levels.length, (int) ((position + 1) / scale));
    float level = 0f;
    for (int frame = first; frame < last; frame++) {
      level = Math.max(level, levels[frame]);
    }
    return level;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    scaleDetector.onTouchEvent(event);
    gestureDetector.onTouchEvent(event);
    if (listener != null) {
      switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        listener.waveformTouchStart(event.getX());
        break;
      case MotionEvent.ACTION_MOVE:
        // While two fingers pinch, their moves are zoom, not scroll.
        if (!scaleDetector.isInProgress()) {
          listener.waveformTouchMove(event.getX());
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        listener.waveformTouchEnd();
        break;
      }
    }
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (levels == null) {
      return;
    }
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    int middle = height / 2;
    int last = getMaxPosition();
    for (int x = 0; x < width; x++) {
      int position = offset + x;
      if (position >= last) {
        break;
      }
      Paint paint = (position >= start && position < end) ? selectedPaint : unselectedPaint;
      float half = levelAt(position) * (middle - 1);
      canvas.drawLine(x, middle - half, x, middle + half + 1, paint);
    }
    if (playbackPosition >= offset && playbackPosition < offset + width) {
      float x = playbackPosition - offset;
      canvas.drawLine(x, 0, x, height, playbackPaint);
    }
    if (listener != null) {
      listener.waveformDraw();
    }
  }
}
