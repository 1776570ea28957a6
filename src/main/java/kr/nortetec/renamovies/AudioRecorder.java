package kr.nortetec.renamovies;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.cyritra.libs.Logger;

/**
 * Records the microphone for one clip into a PCM WAV file (snd.wav beside the clip's frames).
 * Samples are read from AudioRecord on a thread of their own and written behind a 44-byte RIFF
 * header, whose sizes are filled in at stop(). release() drops the shared instance, so the next
 * getInstance() gives a fresh one.
 */
public class AudioRecorder
{
	private static final int SAMPLE_RATE = 44100;
	private static final int HEADER_SIZE = 44;

	private static AudioRecorder instance = null;

	private String outputFile = null;
	private AudioRecord audioRecord = null;
	private RandomAccessFile output = null;
	private int bufferSize = 0;
	private Thread writerThread = null;
	private volatile boolean recording = false;
	private long dataSize = 0;

	private AudioRecorder()
	{
	}

	public static synchronized AudioRecorder getInstance()
	{
		if (instance == null)
			instance = new AudioRecorder();

		return instance;
	}

	public void setOutputFile(String path)
	{
		this.outputFile = path;
	}

	/**
	 * Opens the microphone and the output file and reserves room for the header.
	 */
	public void prepare() throws IOException
	{
		if (outputFile == null)
			throw new IllegalStateException("output file not set");

		if (audioRecord != null)
		{
			audioRecord.release();
			audioRecord = null;
		}

		int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// Room for about 100 ms of samples, or the device minimum if that is larger.
		bufferSize = Math.max(minBufferSize, SAMPLE_RATE * 2 / 10);

		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
		{
			audioRecord.release();
			audioRecord = null;
			throw new IllegalStateException("AudioRecord could not be initialized");
		}

		output = new RandomAccessFile(outputFile, "rw");
		output.setLength(0);
		// The header is written with zero sizes now and rewritten at stop().
		output.write(buildHeader(0));
		dataSize = 0;
	}

	public void start()
	{
		if (audioRecord == null || output == null)
			throw new IllegalStateException("start called before prepare");

		audioRecord.startRecording();
		recording = true;

		writerThread = new Thread(new Runnable() {
			@Override
			public void run()
			{
				writeSamples();
			}
		}, "AudioRecorder");
		writerThread.start();
	}

	private void writeSamples()
	{
		byte[] buffer = new byte[bufferSize];
		while (recording)
		{
			int read = audioRecord.read(buffer, 0, buffer.length);
			if (read > 0)
			{
				try
				{
					output.write(buffer, 0, read);
					dataSize += read;
				}
				catch (IOException e)
				{
					Logger.error("AudioRecorder", "write failed : " + e.getMessage());
					recording = false;
				}
			}
			else if (read < 0)
			{
				Logger.error("AudioRecorder", "read failed : " + read);
				recording = false;
			}
		}
	}

	/**
	 * Stops the microphone, waits for the writer thread and completes the WAV header.
	 */
	public void stop()
	{
		if (audioRecord == null || writerThread == null)
			throw new IllegalStateException("stop called before start");

		recording = false;
		audioRecord.stop();

		try
		{
			writerThread.join();
		}
		catch (InterruptedException e)
		{
			Logger.error("AudioRecorder", "stop was interrupted");
		}
		writerThread = null;

		try
		{
			output.seek(0);
			output.write(buildHeader(dataSize));
			output.close();
		}
		catch (IOException e)
		{
			Logger.error("AudioRecorder", "closing " + outputFile + " failed : " + e.getMessage());
		}
		output = null;
	}

	public void release()
	{
		recording = false;

		if (audioRecord != null)
		{
			audioRecord.release();
			audioRecord = null;
		}

		if (output != null)
		{
			try
			{
				output.close();
			}
			catch (IOException e)
			{
				Logger.error("AudioRecorder", "close failed : " + e.getMessage());
			}
			output = null;
		}

		synchronized (AudioRecorder.class)
		{
			if (instance == this)
				instance = null;
		}
	}

	/**
	 * The canonical 44-byte PCM header, little-endian, for dataLength bytes of samples in the
	 * format AudioRecord actually delivers.
	 */
	private byte[] buildHeader(long dataLength)
	{
		int sampleRate = audioRecord.getSampleRate();
		int channels = audioRecord.getChannelCount();
		int bitsPerSample = audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
		int blockAlign = channels * bitsPerSample / 8;

		ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		header.put(new byte[] {'R', 'I', 'F', 'F'});
		header.putInt((int)(36 + dataLength));
		header.put(new byte[] {'W', 'A', 'V', 'E'});
		header.put(new byte[] {'f', 'm', 't', ' '});
		header.putInt(16);
		header.putShort((short)1);
		header.putShort((short)channels);
		header.putInt(sampleRate);
		header.putInt(sampleRate * blockAlign);
		header.putShort((short)blockAlign);
		header.putShort((short)bitsPerSample);
		header.put(new byte[] {'d', 'a', 't', 'a'});
		header.putInt((int)dataLength);

		return header.array();
	}
}
