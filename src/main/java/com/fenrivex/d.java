package com.fenrivex;

/**
 * Listener of a MarkerView. Touch positions are raw screen x, since the marker itself moves
 * while it is dragged.
 */
public interface d {
  /** A finger went down on the marker at screen x. */
  void a(MarkerView marker, float x);

  /** The finger moved the marker to screen x. */
  void b(MarkerView marker, float x);

  /** The finger was lifted from the marker. */
  void a(MarkerView marker);

  /** The marker gained the focus. */
  void b(MarkerView marker);

  /** The marker has been drawn. */
  void a();
}
