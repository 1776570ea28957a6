package com.fenrivex.audio;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a RIFF/WAVE file of 16-bit PCM samples (format 1, or 0xFFFE extensible): the "fmt "
 * chunk gives channels and sample rate, and the "data" chunk is read up to its size or the end
 * of the file. Other chunks are skipped; other sample formats are refused with an IOException.
 */
public class WavSoundFile extends PcmSoundFile {

  @Override
  public void setFile(File inputFile) throws IOException {
    super.setFile(inputFile);

    InputStream in = new BufferedInputStream(new FileInputStream(file), 65536);
    try {
      byte[] header = new byte[12];
      readFully(in, header, 12);
      if (!ascii(header, 0).equals("RIFF") || !ascii(header, 8).equals("WAVE")) {
        throw new IOException("Not a WAV file: " + file);
      }
      boolean haveFormat = false;
      byte[] chunkHeader = new byte[8];
      while (true) {
        readFully(in, chunkHeader, 8);
        String id = ascii(chunkHeader, 0);
        long size = le32(chunkHeader, 4) & 0xffffffffL;
        if (id.equals("fmt ")) {
          byte[] format = new byte[(int) size];
          readFully(in, format, format.length);
          int formatTag = le16(format, 0);
          channels = le16(format, 2);
          sampleRate = le32(format, 4);
          int bitsPerSample = le16(format, 14);
          if ((formatTag != 1 && formatTag != 0xfffe) || bitsPerSample != 16) {
            throw new IOException("Not 16-bit PCM: " + file);
          }
          haveFormat = true;
          skipFully(in, size & 1);
        } else if (id.equals("data")) {
          if (!haveFormat) {
            throw new IOException("WAV data before its format: " + file);
          }
          readSamples(in, size);
          break;
        } else {
          // Chunks are padded to an even length.
          skipFully(in, size + (size & 1));
        }
      }
    } finally {
      in.close();
    }
    finishFrames();
  }

  /**
   * Reads little-endian 16-bit samples until size bytes are read or the file ends. A byte left
   * over at the end of one read is kept for the next.
   */
  private void readSamples(InputStream in, long size) throws IOException {
    byte[] buffer = new byte[8192];
    int kept = 0;
    long left = size;
    while (left > 0) {
      int n = in.read(buffer, kept, (int) Math.min(buffer.length - kept, left));
      if (n < 0) {
        break;
      }
      left -= n;
      int end = kept + n;
      int i = 0;
      for (; i + 1 < end; i += 2) {
        addSample((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
      }
      kept = end - i;
      if (kept > 0) {
        buffer[0] = buffer[i];
      }
    }
  }

  private static void readFully(InputStream in, byte[] buffer, int length) throws IOException {
    int read = 0;
    while (read < length) {
      int n = in.read(buffer, read, length - read);
      if (n < 0) {
        throw new EOFException("WAV file ends early");
      }
      read += n;
    }
  }

  private static void skipFully(InputStream in, long count) throws IOException {
    while (count > 0) {
      long n = in.skip(count);
      if (n <= 0) {
        if (in.read() < 0) {
          throw new EOFException("WAV file ends early");
        }
        n = 1;
      }
      count -= n;
    }
  }

  private static String ascii(byte[] b, int offset) throws IOException {
    return new String(b, offset, 4, "US-ASCII");
  }

  private static int le16(byte[] b, int offset) {
    return (b[offset] & 0xff) | ((b[offset + 1] & 0xff) << 8);
  }

  private static int le32(byte[] b, int offset) {
    return (b[offset] & 0xff) | ((b[offset + 1] & 0xff) << 8)
        | ((b[offset + 2] & 0xff) << 16) | ((b[offset + 3] & 0xff) << 24);
  }
}
