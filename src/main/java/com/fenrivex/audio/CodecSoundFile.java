/*
 * Decodes the first audio track and feeds each decoded 16-bit sample to addSample, then closes the
 * last frame with finishFrames. In one loop, the extractor fills the codec's input buffers while
 * decoded output is drained, and each dequeue waits only briefly, so neither side blocks the
 * other. Rate and channels come from the track and are replaced if the decoder announces an output
 * format of its own.
 */
package com.fenrivex.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Reads any audio file the platform can decode (used for .ogg and .m4a): MediaExtractor takes
 * the first audio track, MediaCodec decodes it to 16-bit PCM, and the samples are gathered into
 * frames by PcmSoundFile. Needs API 16.
 */
public class CodecSoundFile extends PcmSoundFile {
  /**
   * Microseconds each dequeue waits for a buffer (10 ms). A negative index after the wait is not
   * otherwise handled, so the loop simply tries again.
   */
  private static final long TIMEOUT_US = 10000;

  @Override
  public void setFile(File inputFile) throws IOException {
    super.setFile(inputFile);

    MediaExtractor extractor = new MediaExtractor();
    MediaCodec codec = null;
    try {
      extractor.setDataSource(file.getPath());
      MediaFormat format = null;
      for (int i = 0; i < extractor.getTrackCount(); i++) {
        MediaFormat trackFormat = extractor.getTrackFormat(i);
        String mime = trackFormat.getString(MediaFormat.KEY_MIME);
        // Only the first track whose MIME type starts with audio/ is selected, and any later
        // tracks are ignored.
        if (mime != null && mime.startsWith("audio/")) {
          extractor.selectTrack(i);
          format = trackFormat;
          break;
        }
      }
      if (format == null) {
        throw new IOException("No audio track in " + file);
      }
      // channels must be set before addSample runs, because a frame ends after SAMPLES_PER_FRAME *
      // channels samples.
      sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
      channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

      codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
      codec.configure(format, null, null, 0);
      codec.start();
      ByteBuffer[] inputBuffers = codec.getInputBuffers();
      ByteBuffer[] outputBuffers = codec.getOutputBuffers();
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      boolean inputDone = false;
      boolean outputDone = false;
      while (!outputDone) {
        if (!inputDone) {
          int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
          if (inIndex >= 0) {
            int size = extractor.readSampleData(inputBuffers[inIndex], 0);
            if (size < 0) {
              // An empty buffer flagged end of stream tells the decoder that input is done. Output
              // keeps being drained until that flag comes back out.
              codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
              inputDone = true;
            } else {
              codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
              extractor.advance();
            }
          }
        }

        int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
        if (outIndex >= 0) {
          ByteBuffer pcm = outputBuffers[outIndex];
          pcm.position(info.offset);
          pcm.limit(info.offset + info.size);
          // Only the bytes the decoder filled, from info.offset for info.size bytes, are sliced
          // and read as shorts in native byte order.
          ShortBuffer samples = pcm.slice().order(ByteOrder.nativeOrder()).asShortBuffer();
          while (samples.hasRemaining()) {
            addSample(samples.get());
          }
          // The output buffer has to go back to the codec before the decoder can fill it again.
          codec.releaseOutputBuffer(outIndex, false);
          if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            outputDone = true;
          }
        } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
          outputBuffers = codec.getOutputBuffers();
        } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          // The decoder's own rate and channels are what its samples come in.
          MediaFormat outputFormat = codec.getOutputFormat();
          sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
          channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        }
      }
    } finally {
      if (codec != null) {
        codec.release();
      }
      extractor.release();
    }
    // The trailing partial frame is closed only after all output has been drained and the codec
    // released.
    finishFrames();
  }
}
