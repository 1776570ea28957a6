package com.fenrivex.audio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * SoundFile is the base class for an audio file reader.  Subclasses
 * implement support for a particular filetype, and files are read using
 * a ProgressListener allowing the UI to update as larger files are loaded.
 */
public class SoundFile {
  protected ProgressListener progressListener = null;
  protected File file = null;

  /**
   * The array must stay above the static block, which reads it during class initialization. Order
   * matters: a later factory overrides an earlier one for a shared extension.
   */
  static AudioFormatFactory[] factories = {
    WavFactory.createFactory(),
    OggFactory.createFactory(),
    Mp3SoundFile.createFactory(),
    M4aFactory.createFactory(),
  };

  static ArrayList<String> supportedExtensions = new ArrayList<String>();
  static HashMap<String, AudioFormatFactory> extensionMap = new HashMap<String, AudioFormatFactory>();
  static {
    for (AudioFormatFactory factory : factories) {
      for (String extention : factory.getSupportedExtensions() ) {
        supportedExtensions.add( extention );
        // put replaces earlier entries, so the last factory listing an extension wins.
        // supportedExtensions keeps duplicates.
        extensionMap.put( extention, factory );
      }
    }
  }
  /**
   * Factory method that checks input filename's extension and creates
   * the correct subclass of SoundFile that can read that kind of file.
   * Throws a FileNotFoundException if the file doesn't exist, an
   * IOException if there's a problem reading the file, and returns null
   * if the extension is missing or is a kind of file that we don't know
   * how to read.
   */
  public static SoundFile open(String filename, ProgressListener progressListener)
      throws IOException {
    File inputFile = new File(filename);
    if (!inputFile.exists()) {
      // Alert the caller that the file doesn't exist.
      throw new FileNotFoundException(filename);
    }

    // With no dot the name yields one component and null is returned, as does "song." once its
    // trailing empty part is dropped. ".mp3" splits to ["", "mp3"] and maps to mp3.
    String[] components = inputFile.getName().toLowerCase().split("\\.");
    if (components.length < 2) {
      return null;
    }
    String extension = components[components.length - 1];
    AudioFormatFactory factory = null;
    // The name is already lowercased, so a factory extension containing uppercase letters can
    // never match.
    factory = extensionMap.get( extension.toLowerCase() );
    if (factory == null) {
      return null;
    }
    SoundFile soundFile = factory.createSoundFile();
    // Set before setFile, because setFile does the reading and reports progress.
    soundFile.setProgressListener(progressListener);
    soundFile.setFile(inputFile);
    return soundFile;
  }

  protected SoundFile() {
  }

  public void setProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  /**
   * Subclasses must call this first. Their reading code uses the file field.
   */
  public void setFile(File inputFile) throws IOException {
    file = inputFile;
  }

  public int getFrameCount() {
    return 0;
  }
  public int getSamplesPerFrame() {
    return 0;
  }
  public int[] getFrameSideValues() {
    return null;
  }
  /**
   * Returns how many samples occur per second (for one channel)
   * of audio in this file.
   */
  public int getSampleRate() {
    return 0;
  }

  private static final char[] hexDigits = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
}
