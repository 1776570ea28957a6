package com.fenrivex.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads an MP3 file frame by frame and records the offset, size and
 * side info value of each MPEG audio frame it finds.
 */
public class Mp3SoundFile extends SoundFile {
    /**
     * The sample rate of the last valid frame, in Hz.
     */
    private int sampleRate;

    /**
     * The number of channels.
     */
    private int channels;

    /**
     * The average bitrate of the file, in kbps.
     */
    private int averageBitrate;

    /**
     * The file size in bytes.
     */
    private int fileSize;

    /**
     * The offset of each frame in bytes.  The frame is raw data that
     * begins with 0xFFF followed by a MPEG version, layer, bitrate, etc.
     */
    private int[] frameOffsets;

    /**
     * The size of each frame in bytes.
     */
    private int[] frameSizes;

    /**
     * The side info value of each frame.
     */
    private int[] frameSideValues;
    /**
     * Number of filled entries in the frame arrays. The arrays themselves can be longer; their
     * length is tracked in capacity.
     */
    private int frameCount;
    private int maxSideValue;
    private int minSideValue;
    private int totalBitrate;
    private int capacity;

    /**
     * MPEG version 1 bitrate table, indexed by the 4 bitrate bits in
     * the frame header.
     */
    private static int[] bitrateTableV1 = {
      0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0
    };

    /**
     * MPEG version 2 bitrate table, indexed by the 4 bitrate bits in
     * the frame header.
     */
    private static int[] bitrateTableV2 = {
      0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0
    };

    /**
     * MPEG version 1 sample rate table, indexed by the 2 sample rate
     * bits in the frame headers.
     */
    private static int[] sampleRateTableV1 = {
        44100, 48000, 32000, 0
    };

    /**
     * MPEG version 2 sample rate table, indexed by the 2 sample rate
     * bits in the frame headers.
     */
    private static int[] sampleRateTableV2 = {
        22050, 24000, 16000, 0
    };

    public static AudioFormatFactory createFactory() {
        return new Mp3Factory();
    }

    @Override
    public int getFrameCount() {
        return frameCount;
    }

    @Override
    public int getSamplesPerFrame() {
        // MPEG-1 Layer III frames (32000 Hz and up) hold 1152 samples, MPEG-2 frames (16000 to
        // 24000 Hz) 576.
        return sampleRate < 32000 ? 576 : 1152;
    }

    @Override
    public int[] getFrameSideValues() {
        // Returns the internal array, which can be longer than getFrameCount(). Only the first
        // getFrameCount() entries hold data.
        return frameSideValues;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public void setFile(File inputFile) throws IOException {
        super.setFile(inputFile);

        // This local shadows the field so a rejected header does not overwrite the field. The
        // field is updated only once a frame passes the bitrate and sample rate check.
        int sampleRate = 0;
        frameCount = 0;
        int maxFrames = 64;  // This will grow as needed

        capacity = maxFrames;
        frameOffsets = new int[maxFrames];
        frameSizes = new int[maxFrames];
        frameSideValues = new int[maxFrames];
        totalBitrate = 0;
        // Every computed side value is 8 bits wide (0..255). Starting min at 255 and max at 0 lets
        // the first frame set both.
        minSideValue = 255;
        maxSideValue = 0;

        int bytesConsumed = 0;
        fileSize = (int)file.length();
        // Twelve bytes covers the 4-byte header and the side info bytes read from buffer[9..11].
        int minFrameSize = 12;

        FileInputStream stream = new FileInputStream(file);
        byte[] buffer = new byte[12];
        int numToRead = minFrameSize;
        int numInBuffer = 0;

        try {
            // Scanning stops once fewer than minFrameSize bytes remain, so each refill asks for at
            // most the bytes still left. Trailing bytes are ignored.
            while (bytesConsumed < fileSize - minFrameSize) {
                while (numInBuffer < numToRead) {
                    // read may return fewer bytes than asked for, so it repeats until numToRead bytes
                    // are buffered.
                    numInBuffer += stream.read(
                        buffer, numInBuffer, buffer.length - numInBuffer);
                }

                numToRead = minFrameSize;

                // Can we see the start of a frame?
                int bufOffset = 0;
                // Searches for a 0xff sync byte. If none is found, bufOffset ends at 12 and the whole
                // buffer is discarded.
                while (bufOffset < buffer.length && buffer[bufOffset] != (byte)0xff) {
                    bufOffset++;
                }

                if (progressListener != null) {
                    if (!progressListener.reportProgress(bytesConsumed * 1.0 /(double)fileSize)) {
                        // We are asked to stop reading the file.
                        break;
                    }
                }

                // Shifts the sync byte to buffer[0]. This keeps bytesConsumed equal to the file offset
                // of buffer[0], and only the freed tail is refilled.
                if (bufOffset > 0) {
                    // Flush first bufOffset bytes;
                    for (int i = 0; i < buffer.length - bufOffset; i++) {
                        buffer[i] = buffer[i + bufOffset];
                    }
                    bytesConsumed += bufOffset;
                    numInBuffer = buffer.length - bufOffset;
                    continue;
                }

                // Is this an mp3 frame?

                int mpegVersion = 0;
                // Only Layer III headers are accepted: MPEG-1 (0xfa/0xfb) or MPEG-2 (0xf2/0xf3). The
                // low bit is the CRC-protection flag.
                if( buffer[1] == (byte)0xfa || buffer[1] == (byte)0xfb){
                   mpegVersion = 1;
                } else if (buffer[1] == (byte)0xf2 || buffer[1] == (byte)0xf3) {
                   mpegVersion = 2;
                }

                // This is not an MPEG Version 1 or 2 audio frame.
                if (mpegVersion == 0) {
                    // Skip the first byte; look for the start of the next frame.
                    for (int i = 0; i < buffer.length - 1; i++) {
                        buffer[i] = buffer[i+1];
                    }
                    // Drops just one byte, because another 0xff may follow immediately.
                    bytesConsumed += 1;
                    numInBuffer = buffer.length - 1;
                    continue;
                }

                // The bitrate is a 4-bit value
                int bitrateBits = (buffer[2] & 0xf0) >> 4;
                int bitrate = (mpegVersion == 1) ?
                    bitrateTableV1[bitrateBits] : bitrateTableV2[bitrateBits];

                // Sample rate is a 2-bit value
                int sampleRateBits = (buffer[2] & 0x0c) >> 2;
                sampleRate = (mpegVersion == 1) ?
                    sampleRateTableV1[sampleRateBits] :
                    sampleRateTableV2[sampleRateBits];

                // A 0 in either table marks a free-format or reserved index.
                if (bitrate == 0 || sampleRate == 0) {
                    // Invalid frame (important bits set to 'reserved'), skip
                    // Skip the first 2 bytes; look for the start of the next frame.
                    for (int i = 0; i < buffer.length - 2; i++) {
                        buffer[i] = buffer[i+2];
                    }
                    bytesConsumed += 2;
                    numInBuffer = buffer.length - 2;
                    continue;
                }

                // Only accepted frames update the field. The frame size below is 144000 * bitrate /
                // sampleRate plus padding (72000 for MPEG-2). For example, 128 kbps at 44100 Hz gives
                // 417, or 418 when padded.
                this.sampleRate = sampleRate;

                // Is frame padded?
                int paddingBit = (buffer[2] & 0x02) >> 1;

                // Calculate the frame size
                int frameSize = ((mpegVersion == 1 ? 144 : 72) * 1000 * bitrate / sampleRate) + paddingBit;

                // Determine whether the frame is mono or stereo and read
                // the side info value from the header bytes.
                int sideValue = 0;

                // Channel mode bits 11 mean mono. The side value is then read at different fixed
                // offsets for mono and stereo.
                if ((buffer[3] & 0xc0) == 0xc0) {
                    // This is mono
                    channels = 1;
                    if (mpegVersion == 1) {
                        sideValue = ((buffer[10] & 0x01) << 7) +
                            ((buffer[11] & 0xff) >> 1);
                    } else {
                        sideValue = ((buffer[9] & 0x3) << 6) +
                            ((buffer[10] & 0xff) >> 2);
                    }
                } else {
                    // This is stereo
                    channels = 2;
                    if (mpegVersion == 1) {
                        sideValue = ((buffer[9] & 0x7f) << 1) +
                            ((buffer[10] & 0xff) >> 7);
                    } else {
                        // MPEG-2 stereo frames always record 0.
                        sideValue = 0;
                    }
                }

                // Summed per frame so the average bitrate reflects variable-bitrate files.
                totalBitrate += bitrate;

                // Store offset and size of this frame.
                frameOffsets[frameCount] = bytesConsumed;
                frameSizes[frameCount] = frameSize;
                frameSideValues[frameCount] = sideValue;

                if (sideValue < minSideValue) {
                    minSideValue = sideValue;
                }
                if (sideValue > maxSideValue) {
                    maxSideValue = sideValue;
                }

                frameCount++;
                // When the arrays fill up, they are regrown from an estimate of the total frame count.
                if (frameCount == maxFrames) {
                    // We need to grow the size of the array.
                    averageBitrate = totalBitrate / frameCount;
                    // Estimates the file's frame count. A 4,000,000-byte file at 128 kbps and 44100 Hz
                    // gives 4000000 / 128 * 44100 / 144000 = 9570, and 10527 after the 10% margin.
                    int newMaxFrames = fileSize / averageBitrate *
                        sampleRate / 144000;
                    newMaxFrames = newMaxFrames *11 / 10;  // Give it a 10% buffer
                    // Growing by at least double keeps capacity above frameCount even when the
                    // estimate is too low.
                    if (newMaxFrames < maxFrames * 2) {
                        newMaxFrames = maxFrames * 2;
                    }

                    int[] newOffsets = new int[newMaxFrames];
                    int[] newSizes = new int[newMaxFrames];
                    int[] newSideValues = new int[newMaxFrames];
                    for (int i = 0; i < frameCount; i++) {
                        newOffsets[i] = frameOffsets[i];
                        newSizes[i] = frameSizes[i];
                        newSideValues[i] = frameSideValues[i];
                    }
                    frameOffsets = newOffsets;
                    frameSizes = newSizes;
                    frameSideValues = newSideValues;

                    capacity = newMaxFrames;
                    maxFrames = newMaxFrames;
                }

                // Skip the entire frame, including header
                stream.skip(frameSize - minFrameSize);

                // Look for the next frame starting at the current position
                bytesConsumed += frameSize;
                // The 12 header bytes were already consumed and the rest was skipped. Emptying the
                // buffer makes the next read start at the following frame boundary.
                numInBuffer = 0;
                numToRead = minFrameSize;
            }
        } finally {
            stream.close();
        }

        // Compute the average bitrate over all frames read.
        if (frameCount > 0) {
            // Integer average. With no frames it is set to 0, which avoids dividing by zero.
            averageBitrate = totalBitrate / frameCount;
        } else {
            averageBitrate = 0;
        }
    }

}
