/*
 * Builds ffmpeg argument arrays for video, image and audio jobs and passes each to
 * CMovConvLoader.runConversion along with MovieService.activeCount. A job counts as a success only
 * when that call returns 0. Each job that runs first calls loadConverter while
 * CMovConvLoader.isLoaded reports 0, so callers need no setup step, and stopConversion aborts only
 * after loading. The movieService instance supplies the callback registry, the log tag and the CPU
 * count behind -threads. Many filter chains end with setsar and setdar, where the display ratio is
 * width over height, both divided by their greatest common divisor.
 */
package kr.nortetec.renamovies.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kr.nortetec.renamovies.CMovConvLoader;
import kr.nortetec.renamovies.Settings2;
import net.cyritra.libs.Logger;

/**
 * Implements MovieServiceStub's operations with ffmpeg command lines. State such as callbacks, TAG
 * and cpuCount is read from the MovieService passed in; activeCount is read statically from
 * MovieService.
 */
class FfmpegConverter extends MovieServiceStub {
	/**
	 * Owner service, set once by the constructor. Its callbacks registry, TAG and cpuCount are
	 * read by the methods below.
	 */
	@SuppressWarnings("hiding")
	final private MovieService movieService;
	
	FfmpegConverter(@SuppressWarnings("hiding") MovieService movieService) {
		this.movieService = movieService;
	}

	@Override
	public void registerCallback(final MovieCallback callback) {
		// Null callbacks are ignored rather than registered.
		if(callback != null) {
			movieService.callbacks.register(callback);
		}
	}

	@Override
	public boolean finishBuffer() {
		// Buffer streaming is not handled by this converter; openBuffer and writeBuffer likewise
		// report false.
		return false;
	}

	@Override
	public boolean openBuffer(final int bufferType, final String outputPath, final int width, final int height) {
		return false;
	}

	/**
	 * Produces a clip of at most lastTimeInSeconds seconds at 30 fps with no audio. The -vf graph
	 * is scale, then the optional chroma string, the fades, the optional watermark overlay and
	 * finally setsar/setdar.
	 */
	@Override
	public boolean convertVideo(final String inputPath, final int lastTimeInSeconds
			, final int outputWidth, final int outputHeight
			, final String enableChroma, final String watermarkPath
			, final boolean isAspectRatioLocked
			, final String outputPath
			, final boolean fadeIn, final boolean fadeOut, final float fadeTimeInSeconds) {

		// Thread count: twice the CPU count, capped at 8
		int threadCount = movieService.cpuCount <= 4 ? movieService.cpuCount * 2 : 8;
		
		// [in] labels the main input so the watermark branch below can continue from it as [conv].
		String filterStr1 = "[in] scale=" + outputWidth + ":" + outputHeight;
		// enableChroma and watermarkPath must be non-null, since length() is called on them; an
		// empty string skips that stage.
		if (enableChroma.length() > 0) {
			filterStr1 = filterStr1 + ",";
			filterStr1 = filterStr1 + enableChroma;
		}
		if (fadeIn == true) {
			// Locale.US keeps a dot as the decimal separator whatever the device locale is, so 1.5
			// is written as 1.50 and never as 1,50.
			filterStr1 += ",fade=t=in:st=0:d=" + String.format(Locale.US, "%.2f", fadeTimeInSeconds) + ":alpha=1";
		}
		if (fadeOut == true) {
			// The fade-out starts fadeTimeInSeconds before the end: lastTimeInSeconds 10 and a
			// fade of 1.5 give st=8.50:d=1.50.
			filterStr1 += ",fade=t=out:st=" + String.format(Locale.US, "%.2f", (lastTimeInSeconds - fadeTimeInSeconds)) + ":d=" + String.format(Locale.US, "%.2f", fadeTimeInSeconds) + ":alpha=1";
		}
		
		if(watermarkPath.length() > 0) {
			// With the ratio locked, the watermark is first scaled to the output size; otherwise
			// it is overlaid at its own size from the top-left corner.
			if(isAspectRatioLocked) {
				filterStr1 += " [conv]; movie=" + watermarkPath + " [watermark];";
				filterStr1 += " [watermark] scale=" + outputWidth + ":" + outputHeight + " [watermark_scaled];";
				filterStr1 += " [conv][watermark_scaled] overlay=0:0";
			} else {
				filterStr1 += " [conv]; movie=" + watermarkPath + " [watermark];";
				filterStr1 += " [conv][watermark] overlay=0:0";
			}
		}
		
		// Euclid's algorithm. For 1280x720 the pairs run (1280,720), (720,560), (560,160),
		// (160,80), (80,0), ending with gcd 80.
		int gcd = outputWidth;
		int remainder = outputHeight;
		int tmp1 = 0;
		int tmp2 = 0;
		while(remainder != 0) {
			tmp1 = gcd;
			tmp2 = remainder;
			
			gcd = tmp2;
			remainder = tmp1 % tmp2;
		}
		// Math.abs makes the divisor positive, so each ratio term keeps the sign of its own
		// dimension. Dividing 1280x720 by 80 gives 16/9.
		int absGcd = Math.abs(gcd);
		int sarX = outputWidth / absGcd;
		int sarY = outputHeight / absGcd;
		
		// Appended to whatever stage came last, so with a watermark setsar/setdar act on the
		// overlay's output. setsar forces square pixels and setdar sets the reduced ratio.
		filterStr1 = filterStr1 + ",setsar=sar=1/1,setdar=dar="+ sarX +"/"+ sarY +" [out]";

		Logger.debug(movieService.TAG, "Converting Videos - Filter : " + filterStr1);
		
		List<String> cmd = new ArrayList<String>();
		cmd.add("ffmpeg");
		cmd.add("-y");							//Overwrite Output File if exists
		cmd.add("-i");
		cmd.add(inputPath);              	//Input File (Video)
		cmd.add("-vf");
		cmd.add(filterStr1);
		cmd.add("-t");
		// -t caps the output length, given in whole seconds.
		cmd.add("" + lastTimeInSeconds);
		cmd.add("-threads");
		cmd.add("" + threadCount);
		// -vsync 2 passes frames through with their timestamps and drops duplicates, rather than
		// copying frames to hold a constant rate.
		cmd.add("-vsync");
		cmd.add("2");
		// The extension is the text after the last dot, lowercased. With no dot, lastIndexOf gives
		// -1 and the whole path is compared.
		String ext = outputPath.substring(outputPath.lastIndexOf(".") + 1, outputPath.length()).toLowerCase();
		// Only a match with Settings2.fileFormats[0], ignoring case, forces the mpeg4 encoder;
		// other extensions leave the codec choice to ffmpeg's default for that container.
		final boolean isMp4 = ext.equalsIgnoreCase(Settings2.fileFormats[0]);
		if(isMp4) {
			cmd.add("-vcodec");
			cmd.add("mpeg4");
		}
		cmd.add("-q:v");		//Video Quality
		// -q:v 0 asks the encoder for its best fixed quality.
		cmd.add("0");
		cmd.add("-r");
		cmd.add("30");
		cmd.add("-an");				// No Audio
		cmd.add(outputPath);
		String[] cmdList = cmd.toArray(new String[cmd.size()]);
		// loadConverter runs only while isLoaded reports 0, so later jobs reuse the loaded
		// converter.
		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		// A return of 0 from runConversion means success; any other value gives false.
		boolean result = (CMovConvLoader.runConversion(cmdList, MovieService.activeCount) == 0);
		return result;
	}

	@Override
	public boolean removeAudio(final String input, final String outputPath) {
		List<String> cmdList = new ArrayList<String>();
		cmdList.add("ffmpeg");
		cmdList.add("-y");							//Overwrite Output File if exists
		cmdList.add("-i");
		cmdList.add(input);
		cmdList.add("-an");
		cmdList.add("-vcodec");
		cmdList.add("copy");
		cmdList.add(outputPath);
		
		String cmd[] = cmdList.toArray(new String[cmdList.size()]);

		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		int actionResult = CMovConvLoader.runConversion(cmd, MovieService.activeCount);
		return (actionResult == 0);
	}

	@Override
	public boolean makeThumbnailPerFrame(final String filePath, final String outputPath, final int frameCount) {
		Logger.debug(movieService.TAG, "makeThumbnailPerFrame");
		List<String> cmdList = new ArrayList<String>();
		cmdList.add("ffmpeg");
		cmdList.add("-y");
		cmdList.add("-i");
		cmdList.add(filePath);
		cmdList.add("-r");
		cmdList.add("" + frameCount);
		cmdList.add("-f");
		cmdList.add("image2");
		cmdList.add(outputPath);

		String cmd[] = cmdList.toArray(new String[cmdList.size()]);
		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		int actionResult = CMovConvLoader.runConversion(cmd, MovieService.activeCount);
		return (actionResult == 0);
	}

	@Override
	public boolean trimAudio(final String inputPath, final String outputPath, final int durationInSeconds
			, final float startTimeInSeconds, final boolean fade, final int fadeTimeInSeconds) {
		List<String> cmd = new ArrayList<String>();
		cmd.add("ffmpeg");
		cmd.add("-y");							//Overwrite Output File if exists
		cmd.add("-i");
		cmd.add(inputPath);
		cmd.add("-af");
		String fadeStr = "";
		if (fade) {
			String afade;
			// afade comes before atrim in the chain, so its times are source times. A start of
			// 5.0, duration 30 and fade 2 give afade in at 5.00 and afade out at 33.00.
			if (startTimeInSeconds > 0.0f) {
				afade = "afade=t=in:st=" + String.format(Locale.US, "%.2f", startTimeInSeconds) + ":d=" + fadeTimeInSeconds
						+ ",afade=t=out:st=" + String.format(Locale.US, "%.2f", (durationInSeconds - fadeTimeInSeconds) * 1.0f + startTimeInSeconds)
						+ ":d=" + fadeTimeInSeconds;
			} else {
				// Starting at zero, only the fade-out is added, at duration minus fade: 30 and 2
				// give st=28:d=2.
				afade = "afade=t=out:st=" + (durationInSeconds - fadeTimeInSeconds) + ":d=" + fadeTimeInSeconds;
			}
			fadeStr = afade + ",";
		}
		// atrim takes a start and an end, where end is start plus duration; the example above
		// gives atrim=5.00:35.00.
		cmd.add(fadeStr + "atrim=" + String.format(Locale.US, "%.2f", startTimeInSeconds) + ":"
				+ String.format(Locale.US, "%.2f", durationInSeconds * 1.0f + startTimeInSeconds));
		cmd.add("-acodec");
		cmd.add("aac");
		cmd.add("-ar");
		cmd.add("44100");					// Audio Sample Rate
		cmd.add("-ab");
		cmd.add("128k");					// Audio Bitrate
		cmd.add("-ac");
		cmd.add("2");						// Audio Channel
		cmd.add(outputPath);
		String[] cmdList = cmd.toArray(new String[cmd.size()]);

		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		boolean result = (CMovConvLoader.runConversion(cmdList, MovieService.activeCount) == 0);
		return result;
	}

	@Override
	public boolean makeThumbnailPerSecond(final String filePath, final String output, final int width, final int height) {
		Logger.debug(movieService.TAG, "makeThumbnailPerFrame");
		List<String> cmd = new ArrayList<String>();
		cmd.add("ffmpeg");
		cmd.add("-y");							//Overwrite Output File if exists
		cmd.add("-i");
		cmd.add(filePath);
		cmd.add("-f");
		cmd.add("image2");
		cmd.add("-pix_fmt");
		cmd.add("yuvj444p");
		cmd.add("-vf");
		cmd.add("fps=fps=1,scale=" + width + ":" + height);
		cmd.add(output);
		String[] cmdList = cmd.toArray(new String[cmd.size()]);

		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		int actionResult = CMovConvLoader.runConversion(cmdList, MovieService.activeCount);
		return (actionResult == 0);
	}

	@Override
	public boolean mergeImagePipeToVideo(final String filePath, final String outputPath
			, final int frameWidth, final int frameHeight, final double aspectRatio
			, final boolean isFlipped, final boolean isLandscape) {
		Logger.debug(movieService.TAG, "mergeImagesToVideo");
		
		List<String> cmd = new ArrayList<String>();
		cmd.add("ffmpeg");
		cmd.add("-f");
		cmd.add("image2pipe");
		cmd.add("-vcodec");
		cmd.add("mjpeg");
		cmd.add("-i");
		cmd.add(filePath);		//Input (MJPEG pipe)
		cmd.add("-vcodec");
		cmd.add("mpeg4");
		// -y is a global option, so placing it after the input still allows overwriting.
		cmd.add("-y");
		cmd.add(outputPath);		//Output File
		
		String[] cmdList = cmd.toArray(new String[cmd.size()]);

		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		int actionResult = CMovConvLoader.runConversion(cmdList, MovieService.activeCount);
		return (actionResult == 0);
	}

	@Override
	public boolean mergeImagesToVideo(final String filePath, final String outputPath
			, final int frameWidth, final int frameHeight, final int frameCount
			, final double aspectRatio, final float timeInSeconds, final int frameRate
			, final boolean isFlipped, final boolean isLandscape) {
		Logger.debug(movieService.TAG, "mergeImagesToVideo");
		
		List<String> cmd1 = new ArrayList<String>();
		cmd1.add("ffmpeg");
		cmd1.add("-y");							//Overwrite Output File if exists
		cmd1.add("-f");
		cmd1.add("image2");
		cmd1.add("-r");
		// The input rate is frames per second truncated to an int: 90 frames over 4.0 s give 22,
		// not 22.5.
		cmd1.add("" + (int)(1.0 * frameCount / timeInSeconds));
		cmd1.add("-i");
		cmd1.add(filePath);		//Input File (Image)
		cmd1.add("-vf");
		String cropStr = "";
		// A positive difference means the frame is wider than aspectRatio, so the width is cut to
		// ih*ratio; a negative one cuts the height to iw/ratio. 1920x1080 with ratio 1.0 gives
		// crop=ih*1.0:ih, and an exact match adds no crop.
		final double mReainder = (double) frameWidth / frameHeight - aspectRatio;
		if (mReainder > 0) {
			cropStr = "crop=ih*" + aspectRatio + ":ih,";
		} else if (mReainder < 0) {
			cropStr = "crop=iw:iw/" + aspectRatio + ",";
		}
		if (isFlipped == true) {
			cropStr += "hflip,";
		}
		if (isLandscape == true) {
			cropStr += "setsar=sar=1/1,setdar=dar=16/9";
		} else {
			// Portrait output also gets transpose=1, a 90° clockwise turn, after the 9:16 ratio is
			// set.
			cropStr += "setsar=sar=1/1,setdar=dar=9/16,transpose=1";
		}
		cmd1.add(cropStr);
		cmd1.add("-t");
		cmd1.add(String.format(Locale.US, "%.2f", timeInSeconds));
		String extA = outputPath.substring(outputPath.lastIndexOf(".") + 1, outputPath.length()).toLowerCase();
		final boolean isMp4A = extA.equalsIgnoreCase(Settings2.fileFormats[0]);
		// The two branches differ only in forcing -vcodec mpeg4.
		if(isMp4A) {
			cmd1.add("-vcodec");
			cmd1.add("mpeg4");
			cmd1.add("-q:v");
			cmd1.add("0");
			cmd1.add("-an");
		} else {
			cmd1.add("-q:v");		//Video Quality
			cmd1.add("0");
			cmd1.add("-an");
		}
		cmd1.add(outputPath);
		
		String[] cmdList1 = cmd1.toArray(new String[cmd1.size()]);

		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		int actionResult1 = CMovConvLoader.runConversion(cmdList1, MovieService.activeCount);
		return (actionResult1 == 0);
	}

	@Override
	public boolean convertPngToVideo(final String filePath, final String outputPath, final int inputWidth, final int inputHeight, final int timeInSeconds, final int frameCount, final boolean fadeIn) {
		Logger.debug(movieService.TAG, "convPngImageToVideo");
		
		List<String> cmd = new ArrayList<String>();
		cmd.add("ffmpeg");
		cmd.add("-y");							//Overwrite Output File if exists
		cmd.add("-loop");
		cmd.add("1");
		cmd.add("-r");
		cmd.add("" + frameCount);
		cmd.add("-f");
		cmd.add("image2");
		cmd.add("-i");
		cmd.add(filePath);		//Input File (Image as PNG)
		cmd.add("-vf");

		// Same gcd reduction as convertVideo, here on the input size.
		int gcd = inputWidth;
		int remainder = inputHeight;
		int tmp1 = 0;
		int tmp2 = 0;
		while(remainder != 0) {
			tmp1 = gcd;
			tmp2 = remainder;
			
			gcd = tmp2;
			remainder = tmp1 % tmp2;
		}
		int absGcd = Math.abs(gcd);
		int sarX = inputWidth / absGcd;
		int sarY = inputHeight / absGcd;
		
		String filter = "scale=" + inputWidth + ":" + inputHeight + ",setsar=sar=1/1,setdar=dar="+ sarX +"/"+ sarY;
		if (fadeIn == true) {
			// The fade-in lasts half the clip: 4 seconds give d=2.00.
			filter += ",fade=t=in:st=0:d=" + String.format(Locale.US, "%.2f", timeInSeconds * 0.5f) + ":alpha=1";
		}
		cmd.add(filter);
		cmd.add("-t");
		cmd.add("" + timeInSeconds);
		cmd.add("-vcodec");
		cmd.add("png");
		cmd.add("-q:v");		//PNG Quality
		cmd.add("0");
		cmd.add("-an");				// No Audio
		cmd.add(outputPath);
		
		// The arguments are joined with two spaces for the debug log only; the conversion itself
		// uses the array built below.
		String s = "";
		for(int i=0; i<cmd.size(); i++) {
			s += cmd.get(i) + "  ";
		}
		Logger.debug(movieService.TAG, "convPngImageToVideo cmdList : " + s);
		String[] cmdList = cmd.toArray(new String[cmd.size()]);

		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		boolean result = (CMovConvLoader.runConversion(cmdList, MovieService.activeCount) == 0);
		return result;
	}

	@Override
	public boolean setAspectRatioToVideo(final String finalFilePath, final String aspectPath, final int width, final int height, final boolean isCrop) {
		Logger.debug(movieService.TAG, "setAspectRatioToVideo");
		String[] cmdList = null;
		
		if(isCrop) {
			cmdList = new String[7];
			cmdList[0] = "ffmpeg";
			cmdList[1] = "-y";				//Overwrite Output File if exists
			cmdList[2] = "-i";
			cmdList[3] = finalFilePath;
			cmdList[4] = "-vf";
			cmdList[5] = "crop=iw:iw*" + height + "/" + width;
			cmdList[6] = aspectPath;
		} else {
			cmdList = new String[7];
			cmdList[0] = "ffmpeg";
			cmdList[1] = "-y";				//Overwrite Output File if exists
			cmdList[2] = "-i";
			cmdList[3] = finalFilePath;
			cmdList[4] = "-vf";
			cmdList[5] = "scale=-1:" + height + ",pad=" + width + ":" + height + ":(ow-iw)/2:(oh-ih)/2:black";
			cmdList[6] = aspectPath;
		}

		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		return (CMovConvLoader.runConversion(cmdList, MovieService.activeCount) == 0 ? true : false);
	}

	@Override
	public boolean rescaleImage(final String inputPath, final String outputPath
			, final int frameWidth, final int frameHeight, final boolean mirrored, final int rotation) {
		Logger.debug(movieService.TAG, "rescaleImage");
		String[] cmdList = new String[9];
		
		cmdList[0] = "ffmpeg";
		cmdList[1] = "-y";				//Overwrite Output File if exists
		cmdList[2] = "-i";
		cmdList[3] = inputPath;
		cmdList[4] = "-qscale";
		cmdList[5] = "0";
		cmdList[6] = "-vf";
		String filterStr = "";
		if (mirrored == true) {
			filterStr += "hflip,";
		}
		// transpose=1 turns 90° clockwise and transpose=2 counter-clockwise; 90/-270 and -90/270
		// map to them. Any other non-zero angle, 180 included, uses rotate in radians (45 becomes
		// rotate=45*PI/180), which keeps the frame size.
		if (rotation == 90 || rotation == -270) {
			filterStr += "transpose=1,";
		} else if (rotation == -90 || rotation == 270) {
			filterStr += "transpose=2,";
		} else if (rotation != 0) {
			filterStr += "rotate=" + rotation + "*PI/180,";
		}
		cmdList[7] = filterStr + "scale=" + frameWidth + ":" + frameHeight;
		cmdList[8] = outputPath;
		
		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		boolean result = (CMovConvLoader.runConversion(cmdList, MovieService.activeCount) == 0);
		return result;
	}

	@Override
	public boolean addFilterToImage(final String inputPath, final String outputPath
			, final int frameWidth, final int frameHeight, final boolean mirrored, final int rotation
			, final int frameCount, final float lastTimeInSeconds, final String shaderFilter
			, final String watermarkPath, final boolean isAspectRatioLocked) {
		Logger.debug(movieService.TAG, "addFilterToImage");
		
		List<String> cmd1 = new ArrayList<String>();
		cmd1.add("ffmpeg");
		cmd1.add("-y");					//Overwrite Output File if exists
		cmd1.add("-i");
		cmd1.add(inputPath);
		cmd1.add("-vf");
		String filterStr1 = "";
		if (mirrored == true) {
			filterStr1 += "hflip,";
		}
		
		if (rotation == 90 || rotation == -270) {
			filterStr1 += "transpose=1,";
		} else if (rotation == -90 || rotation == 270) {
			filterStr1 += "transpose=2,";
		} else if (rotation != 0) {
			filterStr1 += "rotate=" + rotation + "*PI/180,";
		}
		String filter = "[in] " + filterStr1 + "scale=" + frameWidth + ":" + frameHeight;
		if (shaderFilter.length() > 0) {
			filter += "," + shaderFilter;
		}
		if(watermarkPath.length() > 0) {
			if(isAspectRatioLocked) {
				// When the ratio is locked, scale is chained right after the movie source inside
				// the watermark branch, so the overlay matches the frame size.
				filter += " [conv]; movie=" + watermarkPath + ", scale=" + frameWidth + ":" + frameHeight + " [watermark];";
			} else {
				filter += " [conv]; movie=" + watermarkPath + " [watermark];";
			}
			filter += " [conv][watermark] overlay=0:0";
		}
		
		int gcd = frameWidth;
		int remainder = frameHeight;
		int tmp1 = 0;
		int tmp2 = 0;
		while(remainder != 0) {
			tmp1 = gcd;
			tmp2 = remainder;
			
			gcd = tmp2;
			remainder = tmp1 % tmp2;
		}
		int absGcd = Math.abs(gcd);
		int sarX = frameWidth / absGcd;
		int sarY = frameHeight / absGcd;
		// The reduced ratio comes from the gcd loop above; for example, 1080x1920 gives
		// setdar=dar=9/16.
		filter += ",setsar=sar=1/1,setdar=dar="+ sarX +"/"+ sarY +" [out]";
		
		Logger.debug(movieService.TAG, "Converting Videos - Filter : " + filter);
		cmd1.add(filter);
		cmd1.add(outputPath);

		String[] cmdList1 = cmd1.toArray(new String[cmd1.size()]);
		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		boolean result = (CMovConvLoader.runConversion(cmdList1, MovieService.activeCount) == 0);
		return result;
	}

	@Override
	public boolean applyFilter(final String inputPath, final String outputPath, final String filter) {
		boolean result = false;
		Logger.debug(movieService.TAG, "addFilterToImage");
		
		if (filter.length() != 0) {
			String cmd[] = {"ffmpeg", "-y", "-i", inputPath, "-vf", filter, outputPath};

			if (CMovConvLoader.isLoaded() == 0) {
				CMovConvLoader.loadConverter();
			}
			int actionResult = CMovConvLoader.runConversion(cmd, MovieService.activeCount);
			if (actionResult == 0) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean convertImageToVideo(final String inputPath, final String watermarkPath, final String outputPath
			, final int frameWidth, final int frameHeight, final int timeInSeconds) {
		Logger.debug(movieService.TAG, "convImageToVideo");
		
		List<String> cmdList = new ArrayList<String>();
		cmdList.add("ffmpeg");
		cmdList.add("-y");							//Overwrite Output File if exists
		cmdList.add("-f");
		cmdList.add("image2");
		cmdList.add("-loop");
		cmdList.add("1");
		cmdList.add("-i");
		cmdList.add(inputPath);		//Input File (Image)
		cmdList.add("-vf");
		
		int gcd = frameWidth;
		int remainder = frameHeight;
		int tmp1 = 0;
		int tmp2 = 0;
		while(remainder != 0) {
			tmp1 = gcd;
			tmp2 = remainder;
			
			gcd = tmp2;
			remainder = tmp1 % tmp2;
		}
		int absGcd = Math.abs(gcd);
		int sarX = frameWidth / absGcd;
		int sarY = frameHeight / absGcd;
		
		String filter = "[in] scale=" + frameWidth + ":" + frameHeight + " [conv];";
		filter += " movie=" + watermarkPath + " [watermark];";
		filter += " [conv][watermark] overlay=0:0";
		filter += ",setsar=sar=1/1,setdar=dar="+ sarX +"/"+ sarY +" [out]";
		cmdList.add(filter);
		cmdList.add("-t");
		cmdList.add("" + timeInSeconds);
		
		String ext = outputPath.substring(outputPath.lastIndexOf(".") + 1, outputPath.length()).toLowerCase();
		final boolean isMp4 = ext.equalsIgnoreCase(Settings2.fileFormats[0]);
		if(isMp4) {
			cmdList.add("-vcodec");
			cmdList.add("mpeg4");
		}
		cmdList.add("-q:v");		//Video Quality
		cmdList.add("0");
		cmdList.add("-r");
		cmdList.add("30");
		cmdList.add("-an");				// No Audio
		cmdList.add(outputPath);
		String cmd[] = cmdList.toArray(new String[cmdList.size()]);

		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		boolean result = (CMovConvLoader.runConversion(cmd, MovieService.activeCount) == 0);
		return result;
	}

	@Override
	public boolean concatVideos(final List<String> concatMovies
			, final String outputPath, final boolean isAudioMixed, final String videoPreset) {
		boolean result = false;
		
		// Same thread rule as in convertVideo: twice the CPU count, at most 8.
		int threadCount = movieService.cpuCount <= 4 ? movieService.cpuCount * 2 : 8;
		
		List<String> cmdList = new ArrayList<String>();
		cmdList.add("ffmpeg");
		cmdList.add("-y");							//Overwrite Output File if exists
		String filter_complex = "";
		for (int i=0; i<concatMovies.size(); i++) {
			cmdList.add("-i");
			cmdList.add(concatMovies.get(i));
			filter_complex += isAudioMixed ? String.format(Locale.US, "[%d:0] [%d:1] ", i, i) : String.format(Locale.US, "[%d:0] ", i);
		}
		String filter_complex_concat = "";
		if (isAudioMixed) {
			filter_complex_concat = String.format(Locale.US, "concat=n=%d:v=1:a=1 [v] [a]", concatMovies.size());
		} else {
			// Without audio, three inputs give [0:0] [1:0] [2:0] concat=n=3:v=1:[v].
			filter_complex_concat = String.format(Locale.US, "concat=n=%d:v=1:[v]", concatMovies.size());
		}
		filter_complex += filter_complex_concat;
		
		cmdList.add("-filter_complex");
		cmdList.add(filter_complex);
		// -map picks the concat outputs by label, so only the joined streams are written.
		cmdList.add("-map");
		cmdList.add("[v]");
		if (isAudioMixed) {
			cmdList.add("-map");
			cmdList.add("[a]");
		}
		
		boolean isMp4 = outputPath.substring(outputPath.lastIndexOf(".") + 1, outputPath.length()).toLowerCase().
				equalsIgnoreCase(Settings2.fileFormats[0]);
		if (isMp4) {
			// A non-empty preset selects libx264 at CRF 18 with yuv420p and that preset; otherwise
			// mpeg4 runs at -q:v 0. Extensions other than fileFormats[0] get neither option.
			if (videoPreset != null && videoPreset.length() > 0) {
				cmdList.add("-vcodec");
				cmdList.add("libx264");				// H.264 Codec
				cmdList.add("-pix_fmt");
				cmdList.add("yuv420p");				// Pixel Format for FFMPEG
				cmdList.add("-crf");
				cmdList.add("18");
				if (videoPreset != null && videoPreset.length() > 0) {
					cmdList.add("-preset");					// Compression preset
					cmdList.add(videoPreset);
				}
			} else {
				cmdList.add("-vcodec");
				cmdList.add("mpeg4");
				cmdList.add("-q:v");				// Quality of MPEG4
				cmdList.add("0");
			}
		}
		
		cmdList.add("-r");
		cmdList.add("30");
		cmdList.add("-threads");
		cmdList.add("" + threadCount);
		// Audio is kept at 128 kb/s only when it was concatenated; otherwise -an drops it.
		if (isAudioMixed) {
			cmdList.add("-ab");
			cmdList.add("128k");				// Audio Bitrate
		} else {
			cmdList.add("-an");
		}
		cmdList.add(outputPath);

		String cmd[] = cmdList.toArray(new String[cmdList.size()]);

		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		int actionResult = CMovConvLoader.runConversion(cmd, MovieService.activeCount);
		if (actionResult == 0) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean writeBuffer(byte[] buffer, int size) {
		return false;
	}

	@Override
	public void stopConversion() {
		if (CMovConvLoader.isLoaded() != 0) {
			CMovConvLoader.abortConversion();
		}
	}

	@Override
	public void unregisterCallback(final MovieCallback callback) {
		// Null callbacks are ignored, as in registerCallback.
		if(callback != null) {
			movieService.callbacks.unregister(callback);
		}
	}

	@Override
	public boolean makeThumbnail(final String origPath, final String outputPath, final int width, final int height) {
		Logger.debug(movieService.TAG, "makeThumbnail");
		
		List<String> cmd = new ArrayList<String>();
		cmd.add("ffmpeg");
		cmd.add("-y");							//Overwrite Output File if exists
		cmd.add("-i");
		cmd.add(origPath);
		cmd.add("-f");
		cmd.add("image2");
		cmd.add("-pix_fmt");
		cmd.add("yuvj444p");
		cmd.add("-vframes");
		cmd.add("1");
		cmd.add("-vf");
		cmd.add("scale=" + width + ":" + height);
		cmd.add(outputPath);
		
		String[] cmdList = cmd.toArray(new String[cmd.size()]);

		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		boolean result = (CMovConvLoader.runConversion(cmdList, MovieService.activeCount) == 0);
		return result;
	}

	@Override
	public boolean convertImagesToVideo(final String inputPath, final String outputPath
			, final int frameWidth, final int frameHeight, final boolean mirrored, final int rotation
			, final int frameCount, final float lastTimeInSeconds, final String shaderFilter
			, final String watermarkPath, final boolean isAspectRatioLocked) {
		
		List<String> cmd = new ArrayList<String>();
		cmd.add("ffmpeg");
		cmd.add("-y");							//Overwrite Output File if exists
		cmd.add("-f");
		cmd.add("image2");
		cmd.add("-r");
		// The input rate is the frames over the seconds, kept with its fraction: 2 frames over 3 s
		// give 0.667.
		cmd.add(String.format(Locale.US, "%.3f", frameCount * 1.0 / lastTimeInSeconds));
		cmd.add("-i");
		cmd.add(inputPath);    	//Input File (Image Series)
		cmd.add("-vf");
		String filterStr1 = "";
		if (mirrored == true) {
			filterStr1 += "hflip,";
		}
		if (rotation == 90 || rotation == -270) {
			filterStr1 += "transpose=1,";
		} else if (rotation == -90 || rotation == 270) {
			filterStr1 += "transpose=2,";
		} else if (rotation != 0) {
			filterStr1 += "rotate=" + rotation + "*PI/180,";
		}
		String filter = "[in] " + filterStr1 + "scale=" + frameWidth + ":" + frameHeight;
		if (shaderFilter.length() > 0) {
			filter = filter + ",";
			filter = filter + shaderFilter;
		}
		if(watermarkPath.length() > 0) {
			if(isAspectRatioLocked) {
				filter += " [conv]; movie=" + watermarkPath + ", scale=" + frameWidth + ":" + frameHeight + " [watermark];";
			} else {
				filter += " [conv]; movie=" + watermarkPath + " [watermark];";
			}
			filter += " [conv][watermark] overlay=0:0";
		}
		
		int gcd = frameWidth;
		int remainder = frameHeight;
		int tmp1 = 0;
		int tmp2 = 0;
		while(remainder != 0) {
			tmp1 = gcd;
			tmp2 = remainder;
			
			gcd = tmp2;
			remainder = tmp1 % tmp2;
		}
		int absGcd = Math.abs(gcd);
		int sarX = frameWidth / absGcd;
		int sarY = frameHeight / absGcd;
		filter += ",setsar=sar=1/1,setdar=dar="+ sarX +"/"+ sarY +" [out]";
		
		Logger.debug(movieService.TAG, "Converting Videos - Filter : " + filter);
		cmd.add(filter);
		cmd.add("-t");
		// Two decimals keep a fractional length such as 3.25 seconds.
		cmd.add(String.format(Locale.US, "%.2f", lastTimeInSeconds));

		int threadCount = movieService.cpuCount <= 4 ? movieService.cpuCount * 2 : 8;

		cmd.add("-threads");
		cmd.add("" + threadCount);
		cmd.add("-vsync");
		cmd.add("2");
		String ext = outputPath.substring(outputPath.lastIndexOf(".") + 1, outputPath.length()).toLowerCase();
		final boolean isMp4 = ext.equalsIgnoreCase(Settings2.fileFormats[0]);
		if(isMp4) {
			cmd.add("-vcodec");
			cmd.add("mpeg4");
			cmd.add("-q:v");		//Video Quality
			cmd.add("0");
			cmd.add("-an");
		} else {
			cmd.add("-q:v");		//Video Quality
			cmd.add("0");
			cmd.add("-an");
		}
		cmd.add(outputPath);
		String cmdList[] = cmd.toArray(new String[cmd.size()]);
		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		boolean result = (CMovConvLoader.runConversion(cmdList, MovieService.activeCount) == 0);
		return result;
	}

	@Override
	public boolean addAudioToVideo(final String input, final String audioPath, final String movPath) {
		if(movieService.cpuCount <= 4) {
			int threadCount = movieService.cpuCount * 2;
		}
		
		List<String> cmd = new ArrayList<String>();
		cmd.add("ffmpeg");
		cmd.add("-y");							//Overwrite Output File if exists
		cmd.add("-i");
		cmd.add(input);
		// With no audio file, /dev/zero read as raw 16-bit stereo samples stands in as the second
		// input. -shortest then stops the output when the video ends.
		if (audioPath.length() <= 0) {
			cmd.addAll(Arrays.asList("-f", "s16le", "-ar", "44100", "-ac", "2", "-i", "/dev/zero"));
			cmd.add("-shortest");
		} else {
			cmd.add("-i");
			cmd.add(audioPath);
		}
		// Only the audio is re-encoded; -vcodec copy leaves the video stream as it was.
		cmd.add("-vcodec");
		cmd.add("copy");
		cmd.add("-acodec");
		cmd.add("aac");
		cmd.add("-ar");
		cmd.add("44100");					// Audio Sample Rate
		cmd.add("-ab");
		cmd.add("128k");					// Audio Bitrate
		cmd.add("-ac");
		cmd.add("2");						// Audio Channel
		cmd.add("-map");
		cmd.add("0:v:0");					// Video stream of the first input
		cmd.add("-map");
		cmd.add("1:a:0");					// Audio stream of the second input
		cmd.add(movPath);
		String cmdList[] = cmd.toArray(new String[cmd.size()]);

		if (CMovConvLoader.isLoaded() == 0) {
			CMovConvLoader.loadConverter();
		}
		boolean result = (CMovConvLoader.runConversion(cmdList, MovieService.activeCount) == 0);
		return result;
	}
}
