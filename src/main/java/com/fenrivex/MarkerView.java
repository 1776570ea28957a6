/*
 * Turns the marker's touch stream into start, move and end calls carrying the raw screen x, and
 * forwards focus gains and each draw to one listener. With no listener set, touches are still
 * consumed but nothing is reported.
 */
package com.fenrivex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A draggable marker over a WaveformView, showing its picture from the layout. It takes the
 * focus when touched and reports touches, focus and drawing to its MarkerListener, which moves it.
 */
public class MarkerView extends ImageView {
  private MarkerListener listener;

  public MarkerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The marker must be focusable, or the requestFocus on touch down could not give it the focus.
    setFocusable(true);
  }

  public void setListener(MarkerListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
    case MotionEvent.ACTION_DOWN:
      // If the marker did not have the focus, taking it here can make onFocusChanged report
      // markerFocus as well as markerTouchStart.
      requestFocus();
      if (listener != null) {
        listener.markerTouchStart(this, event.getRawX());
      }
      break;
    case MotionEvent.ACTION_MOVE:
      if (listener != null) {
        listener.markerTouchMove(this, event.getRawX());
      }
      break;
    case MotionEvent.ACTION_UP:
    // A cancelled gesture ends the drag the same way as a lift, so the listener still gets
    // markerTouchEnd.
    case MotionEvent.ACTION_CANCEL:
      if (listener != null) {
        listener.markerTouchEnd(this);
      }
      break;
    }
    // Returning true for the down event is what keeps the later moves and the up coming to this
    // view.
    return true;
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    if (gainFocus && listener != null) {
      listener.markerFocus(this);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (listener != null) {
      listener.markerDraw();
    }
  }
}
