package com.fenrivex.audio;

/**
 * Told how far a SoundFile has read its file, as a fraction from 0 to 1. Returning false asks the
 * reader to stop.
 */
public interface ProgressListener {
  boolean reportProgress(double fractionComplete);
}
