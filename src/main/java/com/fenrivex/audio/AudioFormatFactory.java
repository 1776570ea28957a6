package com.fenrivex.audio;

/**
 * Makes the SoundFile reader for one kind of audio file and names the file extensions it reads.
 */
public interface AudioFormatFactory {
  SoundFile createSoundFile();
  String[] getSupportedExtensions();
}
