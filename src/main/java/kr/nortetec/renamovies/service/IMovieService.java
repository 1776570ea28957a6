/*
 * Binder interface to the movie service; every method can throw RemoteException because calls
 * cross a Binder. Most methods take input and output paths plus sizes, counts or times, and they
 * differ in which of these they take. With so many adjacent parameters of one type, a swapped
 * argument still compiles, so callers must keep the declared order exactly.
 */
package kr.nortetec.renamovies.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IMovieService extends IInterface {
	public void registerCallback(MovieCallback cb) throws RemoteException;

	public void unregisterCallback(MovieCallback cb) throws RemoteException;

	boolean finishBuffer() throws RemoteException;

	/**
	 * The chroma setting is passed as a String, and the fade time is a float here but an int in
	 * trimAudio.
	 */
	boolean convertVideo(String inputPath, int lastTimeInSeconds, int outputWidth, int outputHeight, String enableChroma, String watermarkPath, boolean isAspectRatioLocked, String outputPath, boolean fadeIn, boolean fadeOut, float fadeTimeInSeconds)
			throws RemoteException;

	boolean openBuffer(int atMsecond, String outputDir, int finalWidth, int finalHeight) throws RemoteException;

	boolean removeAudio(String input, String outputPath) throws RemoteException;

	boolean makeThumbnailPerFrame(String filePath, String outputPath, int frameCount) throws RemoteException;

	/**
	 * The start time is a float, while the duration and the fade time are ints.
	 */
	boolean trimAudio(String inputPath, String outputPath, int durationInSeconds, float startTimeInSeconds, boolean fade, int fadeTimeInSeconds) throws RemoteException;

	boolean makeThumbnailPerSecond(String filePath, String output, int width, int height) throws RemoteException;

	boolean setAspectRatioToVideo(String finalFilePath, String aspectPath, int width, int height, boolean isCrop) throws RemoteException;

	boolean rescaleImage(String inputPath, String outputPath, int frameWidth, int frameHeight, boolean mirrored, int rotation) throws RemoteException;

	boolean addFilterToImage(String inputPath, String outputPath, int frameWidth, int frameHeight, boolean mirrored, int rotation, int frameCount, float lastTimeInSeconds, String shaderFilter, String watermarkPath,
			boolean isAspectRatioLocked) throws RemoteException;

	boolean mergeImagePipeToVideo(String filePath, String outputPath, int frameWidth, int frameHeight, double aspectRatio, boolean isFlipped, boolean isLandscape) throws RemoteException;

	/**
	 * Unlike mergeImagePipeToVideo, this also takes a frame count, a time and a frame rate.
	 */
	boolean mergeImagesToVideo(String filePath, String outputPath, int frameWidth, int frameHeight, int frameCount, double aspectRatio, float timeInSeconds, int frameRate, boolean isFlipped,
			boolean isLandscape) throws RemoteException;

	boolean convertPngToVideo(String filePath, String outputPath, int inputWidth, int inputHeight, int timeInSeconds, int frameCount, boolean fadeIn) throws RemoteException;

	boolean applyFilter(String inputPath, String outputPath, String filter) throws RemoteException;

	boolean convertImageToVideo(String inputPath, String watermarkPath, String outputPath, int frameWidth, int frameHeight, int timeInSeconds) throws RemoteException;

	/**
	 * This is the only method that takes a List, here of the paths to join.
	 */
	boolean concatVideos(List<String> concatMovies, String outputPath, boolean isAudioMixed, String videoPreset) throws RemoteException;

	/**
	 * stopConversion and the two callback methods are the only void calls; every other method
	 * reports its outcome as a boolean.
	 */
	void stopConversion() throws RemoteException;

	boolean writeBuffer(byte[] arrData, int dataLength) throws RemoteException;

	/**
	 * convertImagesToVideo and addFilterToImage take the same eleven parameters in the same order.
	 */
	public boolean convertImagesToVideo(String inputPath, String outputPath, int frameWidth, int frameHeight, boolean mirrored, int rotation, int frameCount, float lastTimeInSeconds, String shaderFilter,
			String watermarkPath, boolean isAspectRatioLocked) throws RemoteException;

	boolean addAudioToVideo(String input, String audioPath, String movPath) throws RemoteException;

	boolean makeThumbnail(String origPath, String outputPath, int width, int height) throws RemoteException;
}
