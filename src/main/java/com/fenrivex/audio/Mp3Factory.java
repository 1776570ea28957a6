package com.fenrivex.audio;

/**
 * Makes Mp3SoundFile readers for .mp3 files.
 */
public class Mp3Factory implements AudioFormatFactory {
  public SoundFile createSoundFile() {
    return new Mp3SoundFile();
  }

  public String[] getSupportedExtensions() {
    return new String[] { "mp3" };
  }
}
