package com.fenrivex;

/**
 * Listener of a MarkerView. Touch positions are raw screen x, since the marker itself moves
 * while it is dragged.
 */
public interface MarkerListener {
  /** A finger went down on the marker at screen x. */
  void markerTouchStart(MarkerView marker, float x);

  /** The finger moved the marker to screen x. */
  void markerTouchMove(MarkerView marker, float x);

  /** The finger was lifted from the marker. */
  void markerTouchEnd(MarkerView marker);

  /** The marker gained the focus. */
  void markerFocus(MarkerView marker);

  /** The marker has been drawn. */
  void markerDraw();
}
