package com.fenrivex.audio;

import java.util.Arrays;

/**
 * Base of the readers that get the file as 16-bit PCM samples (WavSoundFile, CodecSoundFile).
 * The samples are gathered into frames of SAMPLES_PER_FRAME samples per channel, and each frame
 * keeps one loudness value: 16 * log2(1 + rms), from 0 for silence to 240 at full scale, an 8-bit
 * log value like the side values Mp3SoundFile keeps.
 */
abstract class PcmSoundFile extends SoundFile {
  static final int SAMPLES_PER_FRAME = 1024;

  protected int sampleRate;
  protected int channels;

  private int[] frameValues = new int[64];
  private int frameCount;
  private double sumOfSquares;
  /** Interleaved samples (all channels) added to the frame being filled. */
  private int samplesInFrame;

  /** Adds the next interleaved sample; channels must be set before. */
  protected void addSample(short sample) {
    sumOfSquares += (double) sample * sample;
    samplesInFrame++;
    if (samplesInFrame >= SAMPLES_PER_FRAME * channels) {
      endFrame();
    }
  }

  /** Ends a partly filled last frame, once all samples are added. */
  protected void finishFrames() {
    if (samplesInFrame > 0) {
      endFrame();
    }
  }

  private void endFrame() {
    double rms = Math.sqrt(sumOfSquares / samplesInFrame);
    int value = (int) (16 * Math.log(1 + rms) / Math.log(2));
    if (frameCount == frameValues.length) {
      frameValues = Arrays.copyOf(frameValues, frameCount * 2);
    }
    frameValues[frameCount++] = value;
    sumOfSquares = 0;
    samplesInFrame = 0;
  }

  @Override
  public int getFrameCount() {
    return frameCount;
  }

  @Override
  public int getSamplesPerFrame() {
    return SAMPLES_PER_FRAME;
  }

  /**
   * Like Mp3SoundFile, the array can be longer than getFrameCount(); only that many entries hold
   * data.
   */
  @Override
  public int[] getFrameSideValues() {
    return frameValues;
  }

  @Override
  public int getSampleRate() {
    return sampleRate;
  }
}
