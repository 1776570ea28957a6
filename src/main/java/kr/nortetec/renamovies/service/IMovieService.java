package kr.nortetec.renamovies.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Remote conversion interface that MovieService's binder serves. Every call can throw
 * RemoteException when the service process is gone.
 */
public interface IMovieService extends IInterface {
	public void registerCallback(MovieCallback cb) throws RemoteException;

	public void unregisterCallback(MovieCallback cb) throws RemoteException;

	boolean finishBuffer() throws RemoteException;

	/**
	 * Arguments are passed by position, so both sides of the binder must agree on their order and
	 * types.
	 */
	boolean startConversion(String inputPath, int jobState, int outOption, int orgTurn, String outputDir, String savePrefix, boolean isMakedOutDir, String codec, boolean isFastMode, boolean isUseGpu, float contastFactor)
			throws RemoteException;

	boolean openBuffer(int atMsecond, String outputDir, int finalWidth, int finalHeight) throws RemoteException;

	boolean setSourcePath(String srcPath, String targetPath) throws RemoteException;

	boolean setSourcePathWithIndex(String srcPath, String targetPath, int index) throws RemoteException;

	boolean trimAudio(String srcPath, String targetPath, int outOption, float contastFactor, boolean bTimeOffset, int orgTurn) throws RemoteException;

	boolean setRange(String key, String targetPath, int startSecond, int endSecond) throws RemoteException;

	boolean setAspectRatioToVideo(String key, String targetPath, int jobState, int outOption, boolean bLock) throws RemoteException;

	boolean setQualityOptions(String key, String targetPath, int jobState, int outOption, boolean bLock, int isFastMode) throws RemoteException;

	boolean startFullConversion(String srcPath, String targetPath, int startSecond, int endSecond, boolean bConvertMov, int jobState, int outOption, float contastFactor, String outputDir, String savePrefix,
			boolean isUseGpu) throws RemoteException;

	boolean setAudioOptions(String srcPath, String targetPath, int jobState, int outOption, double contastFactor, boolean isFastMode, boolean bEnabled) throws RemoteException;

	boolean setEncodeOptions(String srcPath, String targetPath, int m_selectedBitrate, int m_selectedFPS, int m_codecIndex, double m_selectedScale2, float bitrate, int frameOption, boolean isFastMode,
			boolean isUseGpu) throws RemoteException;

	boolean setBitrateOptions(String srcPath, String targetPath, int m_selectedWidth, int m_selectedHeight, int m_selectedFPS, int outputSize, boolean bEnabled) throws RemoteException;

	boolean setOutputPaths(String key, String tempProcessPath, String imgName) throws RemoteException;

	boolean setOutputSizes(String key, String outputDir, String s, int w, int h, int keepRotation) throws RemoteException;

	boolean setPlaylist(List<String> playList, String videoName, boolean isTimeChanged, String saveName) throws RemoteException;

	void stopConversion() throws RemoteException;

	boolean writeBuffer(byte[] arrData, int dataLength) throws RemoteException;

	public boolean startTrimConversion(String srcPath, String targetPath, int startSecond, int endSecond, boolean bConvertMov, int jobState, int outOption, float contastFactor, String outputDir,
			String savePrefix, boolean isUseGpu) throws RemoteException;

	boolean setTrimOutputPath(String srcPath, String tempProcessPath, String s) throws RemoteException;

	boolean setTrimRange(String key, String targetPath, int startSecond, int endSecond) throws RemoteException;
}
