package kr.nortetec.renamovies.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of IMovieService: each call writes the token and arguments in IMovieService's order,
 * waits for the transaction, then rethrows any exception the stub reported and reads the result.
 */
class MovieServiceProxy implements IMovieService {
	private IBinder	remote;

	MovieServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void registerCallback(MovieCallback cb) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
			remote.transact(MovieServiceStub.TRANSACTION_registerCallback, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void unregisterCallback(MovieCallback cb) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
			remote.transact(MovieServiceStub.TRANSACTION_unregisterCallback, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public boolean finishBuffer() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			remote.transact(MovieServiceStub.TRANSACTION_finishBuffer, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean startConversion(String inputPath, int lastTimeInSeconds, int outputWidth, int outputHeight, String enableChroma, String watermarkPath, boolean isAspectRatioLocked, String outputPath, boolean fadeIn, boolean fadeOut, float fadeTimeInSeconds) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(inputPath);
			_data.writeInt(lastTimeInSeconds);
			_data.writeInt(outputWidth);
			_data.writeInt(outputHeight);
			_data.writeString(enableChroma);
			_data.writeString(watermarkPath);
			_data.writeInt(((isAspectRatioLocked) ? (1) : (0)));
			_data.writeString(outputPath);
			_data.writeInt(((fadeIn) ? (1) : (0)));
			_data.writeInt(((fadeOut) ? (1) : (0)));
			_data.writeFloat(fadeTimeInSeconds);
			remote.transact(MovieServiceStub.TRANSACTION_startConversion, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean openBuffer(int bufferType, String outputPath, int width, int height) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeInt(bufferType);
			_data.writeString(outputPath);
			_data.writeInt(width);
			_data.writeInt(height);
			remote.transact(MovieServiceStub.TRANSACTION_openBuffer, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setSourcePath(String input, String outputPath) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(input);
			_data.writeString(outputPath);
			remote.transact(MovieServiceStub.TRANSACTION_setSourcePath, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setSourcePathWithIndex(String filePath, String outputPath, int frameCount) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(filePath);
			_data.writeString(outputPath);
			_data.writeInt(frameCount);
			remote.transact(MovieServiceStub.TRANSACTION_setSourcePathWithIndex, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean trimAudio(String inputPath, String outputPath, int durationInSeconds, float startTimeInSeconds, boolean fade, int fadeTimeInSeconds) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(inputPath);
			_data.writeString(outputPath);
			_data.writeInt(durationInSeconds);
			_data.writeFloat(startTimeInSeconds);
			_data.writeInt(((fade) ? (1) : (0)));
			_data.writeInt(fadeTimeInSeconds);
			remote.transact(MovieServiceStub.TRANSACTION_trimAudio, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setRange(String filePath, String output, int width, int height) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(filePath);
			_data.writeString(output);
			_data.writeInt(width);
			_data.writeInt(height);
			remote.transact(MovieServiceStub.TRANSACTION_setRange, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setAspectRatioToVideo(String finalFilePath, String aspectPath, int width, int height, boolean isCrop) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(finalFilePath);
			_data.writeString(aspectPath);
			_data.writeInt(width);
			_data.writeInt(height);
			_data.writeInt(((isCrop) ? (1) : (0)));
			remote.transact(MovieServiceStub.TRANSACTION_setAspectRatioToVideo, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setQualityOptions(String inputPath, String outputPath, int frameWidth, int frameHeight, boolean isLandscape, int rotation) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(inputPath);
			_data.writeString(outputPath);
			_data.writeInt(frameWidth);
			_data.writeInt(frameHeight);
			_data.writeInt(((isLandscape) ? (1) : (0)));
			_data.writeInt(rotation);
			remote.transact(MovieServiceStub.TRANSACTION_setQualityOptions, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean startFullConversion(String inputPath, String outputPath, int frameWidth, int frameHeight, boolean isLandscape, int rotation, int frameCount, float lastTimeInSeconds, String shaderFilter, String watermarkPath, boolean isAspectRatioLocked) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(inputPath);
			_data.writeString(outputPath);
			_data.writeInt(frameWidth);
			_data.writeInt(frameHeight);
			_data.writeInt(((isLandscape) ? (1) : (0)));
			_data.writeInt(rotation);
			_data.writeInt(frameCount);
			_data.writeFloat(lastTimeInSeconds);
			_data.writeString(shaderFilter);
			_data.writeString(watermarkPath);
			_data.writeInt(((isAspectRatioLocked) ? (1) : (0)));
			remote.transact(MovieServiceStub.TRANSACTION_startFullConversion, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setAudioOptions(String filePath, String outputPath, int frameWidth, int frameHeight, double aspectRatio, boolean isFlipped, boolean isLandscape) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(filePath);
			_data.writeString(outputPath);
			_data.writeInt(frameWidth);
			_data.writeInt(frameHeight);
			_data.writeDouble(aspectRatio);
			_data.writeInt(((isFlipped) ? (1) : (0)));
			_data.writeInt(((isLandscape) ? (1) : (0)));
			remote.transact(MovieServiceStub.TRANSACTION_setAudioOptions, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setEncodeOptions(String filePath, String outputPath, int frameWidth, int frameHeight, int frameCount, double aspectRatio, float timeInSeconds, int frameRate, boolean isFlipped, boolean isLandscape) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(filePath);
			_data.writeString(outputPath);
			_data.writeInt(frameWidth);
			_data.writeInt(frameHeight);
			_data.writeInt(frameCount);
			_data.writeDouble(aspectRatio);
			_data.writeFloat(timeInSeconds);
			_data.writeInt(frameRate);
			_data.writeInt(((isFlipped) ? (1) : (0)));
			_data.writeInt(((isLandscape) ? (1) : (0)));
			remote.transact(MovieServiceStub.TRANSACTION_setEncodeOptions, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setBitrateOptions(String filePath, String outputPath, int inputWidth, int inputHeight, int timeInSeconds, int frameCount, boolean fadeIn) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(filePath);
			_data.writeString(outputPath);
			_data.writeInt(inputWidth);
			_data.writeInt(inputHeight);
			_data.writeInt(timeInSeconds);
			_data.writeInt(frameCount);
			_data.writeInt(((fadeIn) ? (1) : (0)));
			remote.transact(MovieServiceStub.TRANSACTION_setBitrateOptions, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setOutputPaths(String inputPath, String outputPath, String filter) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(inputPath);
			_data.writeString(outputPath);
			_data.writeString(filter);
			remote.transact(MovieServiceStub.TRANSACTION_setOutputPaths, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setOutputSizes(String inputPath, String watermarkPath, String outputPath, int frameWidth, int frameHeight, int timeInSeconds) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(inputPath);
			_data.writeString(watermarkPath);
			_data.writeString(outputPath);
			_data.writeInt(frameWidth);
			_data.writeInt(frameHeight);
			_data.writeInt(timeInSeconds);
			remote.transact(MovieServiceStub.TRANSACTION_setOutputSizes, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setPlaylist(List<String> concatMovies, String outputPath, boolean isAudioMixed, String videoPreset) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeStringList(concatMovies);
			_data.writeString(outputPath);
			_data.writeInt(((isAudioMixed) ? (1) : (0)));
			_data.writeString(videoPreset);
			remote.transact(MovieServiceStub.TRANSACTION_setPlaylist, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public void stopConversion() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			remote.transact(MovieServiceStub.TRANSACTION_stopConversion, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public boolean writeBuffer(byte[] buffer, int size) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeByteArray(buffer);
			_data.writeInt(size);
			remote.transact(MovieServiceStub.TRANSACTION_writeBuffer, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean startTrimConversion(String inputPath, String outputPath, int frameWidth, int frameHeight, boolean isLandscape, int rotation, int frameCount, float lastTimeInSeconds, String shaderFilter, String watermarkPath, boolean isAspectRatioLocked) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(inputPath);
			_data.writeString(outputPath);
			_data.writeInt(frameWidth);
			_data.writeInt(frameHeight);
			_data.writeInt(((isLandscape) ? (1) : (0)));
			_data.writeInt(rotation);
			_data.writeInt(frameCount);
			_data.writeFloat(lastTimeInSeconds);
			_data.writeString(shaderFilter);
			_data.writeString(watermarkPath);
			_data.writeInt(((isAspectRatioLocked) ? (1) : (0)));
			remote.transact(MovieServiceStub.TRANSACTION_startTrimConversion, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setTrimOutputPath(String input, String audioPath, String movPath) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(input);
			_data.writeString(audioPath);
			_data.writeString(movPath);
			remote.transact(MovieServiceStub.TRANSACTION_setTrimOutputPath, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public boolean setTrimRange(String origPath, String outputPath, int width, int height) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(MovieServiceStub.DESCRIPTOR);
			_data.writeString(origPath);
			_data.writeString(outputPath);
			_data.writeInt(width);
			_data.writeInt(height);
			remote.transact(MovieServiceStub.TRANSACTION_setTrimRange, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}
}
