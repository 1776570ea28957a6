/*
 * Renders the selected MediaLibrary project on a background thread: it encodes each recorded clip
 * from its JPEG frames through the movie service, builds an ending video from the last clip frame
 * and a text bitmap, concatenates everything, then optionally trims and lays the background audio
 * over the result and copies it into the results folder. Inputs come from MediaLibrary's selected
 * entry and Settings2, and intermediate files go to the tempwork data directory. Progress,
 * failure, cancellation and completion go back through ProgressActivity callbacks, and the thread
 * checks progressActivity.encoding between most stages to stop early. The movie service is bound
 * and polled until connected before each stage and unbound after it.
 */
package kr.nortetec.renamovies;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.RemoteException;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import kr.nortetec.renamovies.service.MainServiceManager;
import kr.nortetec.renamovies.service.MovieServiceManager;
import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

/**
 * ProgressActivity 비디오 렌더링 스레드
 * 클립 인코딩(서비스) → 엔딩 생성 → 병합 → 오디오 처리(서비스) → 결과 복사
 */
class MovieRenderThread extends Thread {
	/**
	 * Receives every progress callback and supplies the context, strings, typeface and the
	 * encoding flag checked for cancellation.
	 */
	final ProgressActivity progressActivity;

	MovieRenderThread(ProgressActivity activity) {
		this.progressActivity = activity;
	}

	@Override
	public void run() {
		// Taken once so the ending's date text and every datetime-based file name come from the
		// same instant.
		Date startDate = new GregorianCalendar().getTime();
		// Used as seconds: for the mm:ss label, for the comparison with the audio duration and as
		// the length passed to trimAudio; e.g. a count of 57 gives 60.
		int totalTime = MediaLibrary.getInstance().selected.getTotalCount() + 3;

		// Hours are dropped: 125 gives 2 min 5 s, and 3725 gives the same 2 and 5.
		int _min = (totalTime % 3600) / 60;
		int _sec = (totalTime % 3600) % 60 % 60;

		// Java's % keeps the sign, so these clamps only matter if totalTime comes out negative.
		if (_min < 0) {
			_min = 0;
		}
		if (_sec < 0) {
			_sec = 0;
		}

		/**
		 * 영상 설정 - [분:초/해상도]
		 */
		String meta = "";
		// Each part is zero-padded to two digits, so 2 and 5 become "02:05".
		meta += (_min < 10) ? "0" : "";
		meta += (_min) + ":";
		meta += (_sec < 10) ? "0" : "";
		meta += (_sec);

		/**
		 * 프레임 사이즈 (비율에 따른)
		 */
		int width = AspectRatios.applyAspectRatio(MediaLibrary.getInstance().selected.position, Settings2.videoWidth);
		// Both sides come from the same videoWidth, passed through the aspect ratio and its
		// inverse for the selected position.
		int height = AspectRatios.applyInverseAspectRatio(MediaLibrary.getInstance().selected.position, Settings2.videoWidth);

		meta += (" / " + width + "x" + height);

		/**
		 * 선택한 사운드 파일명
		 */
		String music = "";

		// type -1: 사용자 음악 파일
		if (MediaLibrary.getInstance().selected.type == -1) {
			// For a user file only its name is shown; if the file is gone, music stays empty and
			// the default title is used.
			File file = new File(MediaLibrary.getInstance().selected.path);

			if (file.exists()) {
				music = file.getName();
			}
		} else {
			// For bundled music the path field holds the item name that MusicLibrary.findByName
			// looks up below.
			music = MediaLibrary.getInstance().selected.path;
		}

		if (music.length() <= 0)
			music = progressActivity.getString(R.string.defaultTitle);

		/**
		 * 서비스 초기화
		 */
		if (!MainServiceManager.getInstance().connected) {
			// Binding is asynchronous, so the thread polls every 100 ms; the loop has no time
			// limit, and an interrupt is printed and polling continues.
			MainServiceManager.getInstance().bindMainService(progressActivity.getApplicationContext());

			while (!MainServiceManager.getInstance().connected) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 영상 정보 표시
		 */
		progressActivity.onEncodingStarted(meta + " / " + MediaLibrary.getInstance().selected.formatLabel + " / " + MediaLibrary.getInstance().selected.extraLabel + " / " + ((MediaLibrary.getInstance().selected.type == -1) ? "mp3" : music));

		/**
		 * MovieService 초기화
		 */
		if (!MovieServiceManager.getInstance().connected) {
			// The movie service is unbound after every stage, so this bind-and-poll pattern is
			// repeated before each later service call.
			MovieServiceManager.getInstance().bindService(progressActivity.getApplicationContext());

			while (!MovieServiceManager.getInstance().connected) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 작업 디렉토리
		 */
		String tempdir = FileUtil.getDataPath("tempwork");

		/**
		 * 선택한 필터 파일 (ACV)
		 */
		String name = MediaLibrary.getInstance().selected.formatLabel;
		// No matching preset leaves acvfile empty, and the empty path is passed on to the service
		// calls.
		FilterItem filter = FilterPresets.findFilterByName(name);

		/**
		 * 프레임 필터를 추가하기 위해 acv 전환
		 */
		String acvfile = "";
		// The old filter.acv is deleted before the copy, and resolveFilterCurves returns the path
		// that all later calls use.
		if (filter != null && (filter.fileName.length() > 0 || filter.label.length() > 0)) {
			acvfile = tempdir + "/filter.acv";

			File aFile = new File(acvfile);
			if (aFile.exists()) aFile.delete();

			// Assets are read through MainActivity.instance, so that static must be set while this
			// thread runs.
			FileUtil.copyAsset(MainActivity.instance, "filters/" + filter.fileName, acvfile);
			acvfile = FilterPresets.resolveFilterCurves(filter, acvfile);
		}

		/**
		 * 선택한 오버레이 파일 (PNG)
		 */
		boolean overlayAtlas = false;
		boolean animateOverlay = false;
		String pngfile = "";
		String vidfile = "";
		String overlayName = MediaLibrary.getInstance().selected.extraLabel;
		String overlayPattern = "";
		int overlayCount = 0;

		OverlayItem overlayItem = MaskPresets.findMaskByName(overlayName);

		if (overlayItem != null && overlayItem.fileName.length() > 0) {
			pngfile = tempdir + "/overlay.png";

			// False only for position 0 at a height of exactly 450; the flag goes to the service
			// along with the static overlay.
			overlayAtlas = (height != 450 || MediaLibrary.getInstance().selected.position != 0);

			String cachename = "";
			// Positions 0, 1 and 2 pick the asset folder; any other value leaves cachename empty,
			// so asset paths start with "/".
			if (MediaLibrary.getInstance().selected.position == 0) {
				cachename = "overlays/horizontal";
			} else if (MediaLibrary.getInstance().selected.position == 1) {
				cachename = "overlays/vertical";
			} else if (MediaLibrary.getInstance().selected.position == 2) {
				cachename = "overlays/square";
			}

			// For an animated overlay, the item's index is the number of frames to copy.
			overlayCount = overlayItem.index;
			animateOverlay = overlayItem.animated;

			// Animated frames are numbered 1..overlayCount through the fileName format. If any one
			// frame is missing, animation is dropped and this render's overlay path is cleared, so
			// the static copy below is skipped as well; the shared item keeps its fileName.
			if (animateOverlay) {
				// Frame i is copied from String.format(fileName, i) to a two-digit name, e.g. i =
				// 3 gives overlay03.png.
				overlayPattern = tempdir + "/overlay%02d.png";
				vidfile = tempdir + "/overlay.mov";

				for (int i = 1; i <= overlayCount; i++) {
					boolean result = FileUtil.copyAsset(MainActivity.instance,
							cachename + "/" + String.format(overlayItem.fileName, i),
							String.format(overlayPattern, i));
					if (!result) {
						animateOverlay = false;
						pngfile = "";
						break;
					}
				}
			}

			// Runs for static overlays; after a failed animated copy pngfile is empty, so it is
			// skipped.
			if (!animateOverlay && pngfile.length() > 0) {
				FileUtil.copyAsset(MainActivity.instance, cachename + "/" + overlayItem.fileName, pngfile);
			}
		}

		/**
		 * 배경 사운드 파일
		 */
		String audiofile = "";
		// Background audio length in seconds; 0 means there is no background audio, and then
		// sound_split stays false.
		float duration = 0;

		if (MediaLibrary.getInstance().selected.type == -1) {
			audiofile = MediaLibrary.getInstance().selected.path;
			File file = new File(audiofile);
			if (file.exists()) {
				ContentResolver cr = progressActivity.getContentResolver();
				String[] columns = new String[]{
						MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION
				};

				// The full path is the LIKE argument against the DATA column; duration defaults to
				// 100 and is replaced only if MediaStore returns a value.
				String where = MediaStore.Audio.Media.DATA + " like ? ";

				duration = 100;
				Cursor c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, where, new String[]{audiofile}, null);
				if (c != null) {
					if (c.moveToFirst() && c.getColumnCount() > 0) {
						try {
							int duration_int = c.getInt(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
							// Integer division runs before the float conversion, so 185400 ms
							// becomes 185.
							duration = duration_int / 1000;
						} catch (Exception e) { }
					}

					c.close();
				}
			} else {
				// A missing user file clears audiofile, so every later stage works as if there
				// were no background audio.
				audiofile = "";
			}
		} else {
			MusicItem musicItem = MusicLibrary.findByName(MediaLibrary.getInstance().selected.path);
			if (musicItem != null && musicItem.fileName.length() > 0) {
				audiofile = tempdir + "/sound.mp3";
				FileUtil.copyAsset(MainActivity.instance, "musics/" + musicItem.fileName, audiofile);
				// Bundled music gets a fixed 100 instead of a measured length.
				duration = 100;
			}
		}

		boolean sound_split = false;
		// Trimming runs when there is audio and either progress is set or the video is shorter;
		// e.g. totalTime 60 and duration 185 split, while duration 0 never does.
		if (duration > 0 && (MediaLibrary.getInstance().selected.progress > 0 || totalTime < duration)) {
			sound_split = true;
		}

		/**
		 * 클립 동영상
		 */
		ArrayList<VideoItem> vidlist = MediaLibrary.getInstance().selected.items;
		ArrayList<String> finallist = new ArrayList<String>();

		/**
		 * 진행 현황 비율 설정 - 1N + 3
		 */
		int allCount = vidlist.size() + 3;

		if (audiofile.length() > 0) {
			allCount += 1;                    // 배경 사운드
			if (sound_split) allCount += 1;    // 배경 사운드 분할
		}

		if (animateOverlay) {
			allCount += 1;
		}
		int currentCount = 0;

		/**
		 * 포맷 설정
		 */
		String postfix = "." + Settings2.fileFormats[Settings2.formatIndex];

		progressActivity.onEncodingUpdated(currentCount, allCount, progressActivity.getString(R.string.statusPreparing));

		/**
		 * 애니메이션 오버레이 처리
		 */
		if (animateOverlay) {
			currentCount += 1;
			progressActivity.onEncodingUpdated(currentCount, allCount, progressActivity.getString(R.string.statusOverlay));

			if (!MovieServiceManager.getInstance().connected) {
				MovieServiceManager.getInstance().bindService(progressActivity.getApplicationContext());

				while (!MovieServiceManager.getInstance().connected) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			boolean result = false;
			try {
				// Joins overlay01..overlayNN into overlay.mov; the 1 and overlayCount arguments
				// are passed through as given.
				result = MovieServiceManager.getInstance().getService().convertPngToVideo(overlayPattern, vidfile, width, height, 1, overlayCount, false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			MovieServiceManager.getInstance().unbindService();

			System.gc();
			Logger.debug("ProgressActivity", "MovieService has removed");

			if (!result) {
				progressActivity.onEncodingFailed(progressActivity.getString(R.string.errorOverlay));
				return;
			} else {
				overlayAtlas = false;
				// On success every clip uses the overlay video, and the atlas flag is cleared.
				pngfile = vidfile;
			}
		}

		/**
		 * 클립 동영상을 처리함
		 * ( 클립 중간에서 종료하려면 ( encoding ) 변수로 감지함. )
		 */

		for (int i = 0; i < vidlist.size(); i++) {
			// 현재 인코딩 유무를 확인함.
			if (!progressActivity.encoding) {
				progressActivity.onEncodingCanceled();
				return;
			}

			VideoItem item = vidlist.get(i);
			String foldername = item.folder;
			// Frames for clip i are read as img00001.jpg, img00002.jpg and so on from that clip's
			// folder under tempvid.
			String pattern = FileUtil.getDataPath("tempvid") + "/" + foldername + "/" + "img%05d.jpg";

			currentCount += 1;
			// The status text gets a counter such as " (02/05)" for the second of five clips.
			progressActivity.onEncodingUpdated(currentCount, allCount, progressActivity.getString(R.string.statusClip) + String.format(" (%02d/%02d)", (i + 1), vidlist.size()));

			if (!MovieServiceManager.getInstance().connected) {
				MovieServiceManager.getInstance().bindService(progressActivity.getApplicationContext());

				while (!MovieServiceManager.getInstance().connected) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			// A clip's own snd.wav is used only when there is no background audio; without the
			// file snd_file stays empty.
			String wavname = FileUtil.getDataPath("tempvid") + "/" + foldername + "/" + "snd.wav";
			File wavfile = new File(wavname);
			String output = tempdir + "/vid_" + i + postfix;
			String snd_file = "";

			if (wavfile != null && wavfile.exists()) {
				snd_file = wavname;
			}

			boolean result = false;
			try {
				// The clip length is passed in seconds, e.g. durationMs 2500 becomes 2.5f, along
				// with the same filter curves and overlay for every clip.
				result = MovieServiceManager.getInstance().getService().convertImagesToVideo(pattern,
						output,
						width, height,
						item.mirrored, item.rotation,
						item.frameCount, item.durationMs / 1000f,
						acvfile, pngfile, overlayAtlas);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			/**
			 * 클립 사운드 결합
			 */
			if (result && audiofile.length() <= 0) {
				// A failed audio mux sets result to false, which fails the whole render, not just
				// the audio of this clip.
				result = false;
				String newoutput = tempdir + "/vid_" + i + "_a_" + postfix;
				try {
					result = MovieServiceManager.getInstance().getService().addAudioToVideo(output, snd_file, newoutput);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				if (result) {
					output = newoutput;
				}
			}

			MovieServiceManager.getInstance().unbindService();

			System.gc();
			Logger.debug("ProgressActivity", "MovieService has removed");

			if (result) {
				// Outputs are added in clip order, and that order is the order used for
				// concatenation.
				finallist.add(output);
				continue;
			} else {
				progressActivity.onEncodingFailed(progressActivity.getString(R.string.errorClipCount));
				return;
			}
		}

		/**
		 * 모든 클립 인코딩 완료 후 동영상을 결합함
		 */
		if (vidlist.size() != finallist.size()) {
			// Each loop pass either adds one output or returns, so this check catches any other
			// mismatch.
			progressActivity.onEncodingFailed(progressActivity.getString(R.string.errorClipCount));
			return;
		}

		// 현재 인코딩 유무를 확인함.
		if (!progressActivity.encoding) {
			progressActivity.onEncodingCanceled();
			return;
		}

		currentCount += 1;
		progressActivity.onEncodingUpdated(currentCount, allCount, progressActivity.getString(R.string.statusEnding));

		// img1 is the ending background and img2 the text layer drawn over it.
		String img1 = tempdir + "/img_ending_bg.jpg";
		String img2 = tempdir + "/img_ending_text.png";
		String title = MediaLibrary.getInstance().selected.title;

		Typeface typeface = null;
		if (title.length() > 0) {
			// A user title uses the default typeface; without one the activity's typeface is used
			// and the text is startDate in English.
			typeface = Typeface.DEFAULT;
		} else {
			typeface = progressActivity.typeface;

			SimpleDateFormat endingDateFormat = new SimpleDateFormat("E, MMM dd, yyyy, hh:mm a", Locale.ENGLISH);
			title = endingDateFormat.format(startDate);
		}

		boolean endingReady;

		endingReady = false;
		try {
			// On an empty vidlist this throws, the catch below handles it, and endingReady stays
			// false. The search walks backward from frameCount to the newest frame that exists, and
			// vidfile is reused to hold it.
			VideoItem vi = vidlist.get(vidlist.size() - 1);
			boolean found = false;

			// Walks back from frameCount to 0 and uses the first file that exists, e.g.
			// img00090.jpg, then img00089.jpg.
			for (int i = vi.frameCount; i >= 0; i--) {
				String framefile = FileUtil.getDataPath("tempvid") + "/" + vi.folder + "/" + String.format(Locale.US, "img%05d.jpg", i);
				File file = new File(framefile);

				if (file.exists()) {
					vidfile = framefile;
					found = true;
					break;
				}
			}

			if (found) {
				if (!MovieServiceManager.getInstance().connected) {
					MovieServiceManager.getInstance().bindService(progressActivity.getApplicationContext());

					while (!MovieServiceManager.getInstance().connected) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				boolean result = false;
				try {
					// The last frame gets the same filter, overlay and transform as the clips, so
					// the ending background matches the footage.
					result = MovieServiceManager.getInstance().getService().addFilterToImage(vidfile, img1,
							width, height,
							vi.mirrored, vi.rotation,
							vi.frameCount, vi.durationMs / 1000f,
							acvfile, pngfile, overlayAtlas);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				if (result) {
					endingReady = true;
				} else {
					endingReady = false;
				}

				MovieServiceManager.getInstance().unbindService();

				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!endingReady) {
			// A 10x10 black image is saved as img1 instead, so the ending can still be built when
			// the frame search or filtering fails.
			Bitmap bitmap = null;

			try {
				bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

				bitmap.eraseColor(Color.BLACK);

				if (bitmap != null) {
					endingReady = MediaUtils.saveBitmapToFile(img1, bitmap);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}

		// The text layer is sized from frameSizes[2], not from videoWidth as the video frames are.
		int textWidth = AspectRatios.applyAspectRatio(MediaLibrary.getInstance().selected.position, Settings2.frameSizes[2]);
		int textHeight = AspectRatios.applyInverseAspectRatio(MediaLibrary.getInstance().selected.position, Settings2.frameSizes[2]);

		if (endingReady) {
			boolean notHorizontal = false;
			if (MediaLibrary.getInstance().selected.position != 0) {
				notHorizontal = true;
			}

			try {
				Bitmap bitmap = null;
				// The title and ending label are drawn in the endingLabel color, with
				// notHorizontal telling the drawing code that the layout is not horizontal.
				bitmap = MediaUtils.createTextBitmap(
						typeface,
						progressActivity.typeface,
						progressActivity.getResources().getColor(ColorResourceIds.endingLabel),
						MediaLibrary.getInstance().selected.index,
						title,
						progressActivity.getString(R.string.endingLabel),
						notHorizontal,
						textWidth,
						textHeight);

				if (bitmap != null) {
					// endingReady now depends on the save; if createTextBitmap returns null, it
					// keeps its earlier true value.
					endingReady = MediaUtils.saveBitmapToFile(img2, bitmap);

					bitmap.recycle();
					bitmap = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (endingReady) {
			String movie = tempdir + "/tmp_ending_text.mov";
			String endingfile = tempdir + "/vid_ending" + postfix;
			String endingvideo;

			if (!MovieServiceManager.getInstance().connected) {
				MovieServiceManager.getInstance().bindService(progressActivity.getApplicationContext());

				while (!MovieServiceManager.getInstance().connected) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			boolean result = false;
			try {
				// First the text image becomes a movie, then convertImageToVideo puts it over img1
				// to produce endingfile.
				result = MovieServiceManager.getInstance().getService().convertPngToVideo(img2, movie, width, height, 3, 30, true);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			if (result) {
				try {
					result = MovieServiceManager.getInstance().getService().convertImageToVideo(img1, movie, endingfile, width, height, 3);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				// Without background audio, the ending also goes through addAudioToVideo with an empty
				// sound path, just as clips without snd.wav do.
				if (result && audiofile.length() <= 0) {
					result = false;
					endingvideo = tempdir + "/vid_ending_a_" + postfix;
					try {
						result = MovieServiceManager.getInstance().getService().addAudioToVideo(endingfile, "", endingvideo);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					endingvideo = endingfile;
				}
			} else {
				// Reached only when result is false, so the empty path is never added to the list.
				endingvideo = "";
			}

			MovieServiceManager.getInstance().unbindService();

			System.gc();
			Logger.debug("ProgressActivity", "MovieService has removed");

			if (result) {
				// The ending is added after every clip, so it plays last.
				finallist.add(endingvideo);
			} else {
				progressActivity.onEncodingFailed(progressActivity.getString(R.string.errorEnding));
				return;
			}
		} else {
			progressActivity.onEncodingFailed(progressActivity.getString(R.string.errorEnding));
			return;
		}

		// 현재 인코딩 유무를 확인함.
		if (!progressActivity.encoding) {
			progressActivity.onEncodingCanceled();
			return;
		}

		currentCount += 1;
		progressActivity.onEncodingUpdated(currentCount, allCount, progressActivity.getString(R.string.statusMerge));

		/**
		 * 클립을 병합함
		 */
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// The pattern yyyyMMdd_HHmmss with the default locale names the merge, completed and
		// result files.
		String datetime = sdf.format(startDate);

		String resultVideo = tempdir + "/vid_" + datetime + "_merge" + postfix;

		if (!MovieServiceManager.getInstance().connected) {
			MovieServiceManager.getInstance().bindService(progressActivity.getApplicationContext());

			while (!MovieServiceManager.getInstance().connected) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		boolean result = false;
		try {
			String preset = Settings2.presetNames[Settings2.presetIndex].toLowerCase();
			// The third argument is true only when there is no background audio, the case in which
			// each part already carries its own audio track.
			result = MovieServiceManager.getInstance().getService().concatVideos(finallist, resultVideo, audiofile.length() <= 0, preset);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		MovieServiceManager.getInstance().unbindService();

		System.gc();
		Logger.debug("ProgressActivity", "MovieService has removed");

		if (!result) {
			progressActivity.onEncodingFailed(progressActivity.getString(R.string.errorMerge));
			return;
		}

		try {
			// A fixed 3-second pause after the merge, before any audio step or the result copy.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		String output;
		if (audiofile.length() > 0) {
			String snd_file = audiofile;
			int segment = 4;

			if (sound_split) {
				if (!progressActivity.encoding) {
					progressActivity.onEncodingCanceled();
					return;
				}

				currentCount += 1;
				progressActivity.onEncodingUpdated(currentCount, allCount, progressActivity.getString(R.string.statusSound));

				if (!MovieServiceManager.getInstance().connected) {
					MovieServiceManager.getInstance().bindService(progressActivity.getApplicationContext());

					while (!MovieServiceManager.getInstance().connected) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				snd_file = tempdir + "/sound_snipped.aac";

				result = false;
				try {
					// Writes sound_snipped.aac from the background audio, passing totalTime,
					// selected.progress and the segment value 4.
					result = MovieServiceManager.getInstance().getService().trimAudio(audiofile, snd_file, totalTime, MediaLibrary.getInstance().selected.progress, true, segment);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				MovieServiceManager.getInstance().unbindService();

				System.gc();
				Logger.debug("ProgressActivity", "MovieService has removed");

				if (!result) {
					progressActivity.onEncodingFailed(progressActivity.getString(R.string.errorSound));
					return;
				}
			}

			/**
			 * 배경 사운드와 결합
			 */
			if (!progressActivity.encoding) {
				progressActivity.onEncodingCanceled();
				return;
			}

			currentCount += 1;
			progressActivity.onEncodingUpdated(currentCount, allCount, progressActivity.getString(R.string.statusCompleted));

			output = tempdir + "/vid_" + datetime + "_completed" + postfix;

			if (!MovieServiceManager.getInstance().connected) {
				MovieServiceManager.getInstance().bindService(progressActivity.getApplicationContext());

				while (!MovieServiceManager.getInstance().connected) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			result = false;
			try {
				// Muxes the merged video with the trimmed audio, or with the original file when no
				// split was needed.
				result = MovieServiceManager.getInstance().getService().addAudioToVideo(resultVideo, snd_file, output);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			MovieServiceManager.getInstance().unbindService();

			System.gc();
			Logger.debug("ProgressActivity", "MovieService has removed");

			if (!result) {
				progressActivity.onEncodingFailed(progressActivity.getString(R.string.errorCompleted));
				return;
			}

		} else {
			// Without background audio the merged file is already the final output.
			output = resultVideo;
		}

		String filename = FileUtil.getDataPath("results") + "/" + datetime + postfix;

		currentCount += 1;
		progressActivity.onEncodingUpdated(currentCount, allCount, progressActivity.getString(R.string.statusResults));

		File src = new File(output);
		File dest = new File(filename);
		try {
			// If the copy throws, the temporary output path is reported instead, so
			// onEncodingFinished is called in both cases.
			MediaUtils.copyFile(src, dest);
			progressActivity.onEncodingFinished(datetime, filename, MediaLibrary.getInstance().selected.position);
		} catch (Exception e) {
			progressActivity.onEncodingFinished(datetime, output, MediaLibrary.getInstance().selected.position);
		}
	}
}
