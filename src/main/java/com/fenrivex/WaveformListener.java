package com.fenrivex;

/**
 * Listener of a WaveformView. Touch positions are x within the view; the listener decides how
 * the waveform scrolls, and the view only reports what the finger did.
 */
public interface WaveformListener {
  /** A finger went down at x. */
  void waveformTouchStart(float x);

  /** The finger moved to x. */
  void waveformTouchMove(float x);

  /** The finger was lifted. */
  void waveformTouchEnd();

  /** The finger was flung with this horizontal velocity (pixels per second). */
  void waveformFling(float velocityX);

  /** The waveform has been drawn. */
  void waveformDraw();

  /** Two fingers spread apart: zoom in. */
  void waveformZoomIn();

  /** Two fingers pinched together: zoom out. */
  void waveformZoomOut();
}
