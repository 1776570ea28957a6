package com.fenrivex.audio;

/**
 * Makes readers for .ogg files, decoded by the platform's codecs (CodecSoundFile).
 */
public class OggFactory implements AudioFormatFactory {
  public static AudioFormatFactory createFactory() {
    return new OggFactory();
  }

  public SoundFile createSoundFile() {
    return new CodecSoundFile();
  }

  public String[] getSupportedExtensions() {
    return new String[] { "ogg" };
  }
}
