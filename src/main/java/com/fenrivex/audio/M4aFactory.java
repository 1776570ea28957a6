package com.fenrivex.audio;

/**
 * Makes readers for .m4a files, decoded by the platform's codecs (CodecSoundFile).
 */
public class M4aFactory implements AudioFormatFactory {
  public static AudioFormatFactory createFactory() {
    return new M4aFactory();
  }

  public SoundFile createSoundFile() {
    return new CodecSoundFile();
  }

  public String[] getSupportedExtensions() {
    return new String[] { "m4a" };
  }
}
