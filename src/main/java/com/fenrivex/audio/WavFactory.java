/*
 * Pairs the wav extension with WavSoundFile. Each createSoundFile call returns a new reader.
 */
package com.fenrivex.audio;

/**
 * Makes WavSoundFile readers for .wav files.
 */
public class WavFactory implements AudioFormatFactory {
  public static AudioFormatFactory createFactory() {
    return new WavFactory();
  }

  public SoundFile createSoundFile() {
    return new WavSoundFile();
  }

  public String[] getSupportedExtensions() {
    return new String[] { "wav" };
  }
}
