package com.fenrivex;

/**
 * Listener of a WaveformView. Touch positions are x within the view; the listener decides how
 * the waveform scrolls, and the view only reports what the finger did.
 */
public interface a_2 {
  /** A finger went down at x. */
  void a(float x);

  /** The finger moved to x. */
  void b(float x);

  /** The finger was lifted. */
  void b();

  /** The finger was flung with this horizontal velocity (pixels per second). */
  void c(float velocityX);

  /** The waveform has been drawn. */
  void c();

  /** Two fingers spread apart: zoom in. */
  void d();

  /** Two fingers pinched together: zoom out. */
  void e();
}
