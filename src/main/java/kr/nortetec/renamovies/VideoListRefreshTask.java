/*
 * Refreshes the video-editing screen in two AsyncTask phases: the worker phase prunes clips whose
 * frame folders are gone, loads a cover bitmap from the first clip left, and probes a file
 * soundtrack for decodability, embedded cover art and length. The UI phase then rebuilds blurred
 * covers, fills the labels, settles the soundtrack choice, applies the trim range and saves the
 * clip list. Both phases pass results through VideoActivity fields such as currentBitmap,
 * pendingItem, cachedBitmap, soundEditable and trimSeconds, and through the selected VideoRecord
 * in MediaLibrary, which each phase reads and changes. AsyncTask calls onPostExecute only after
 * doInBackground returns, so those fields are complete when read.
 */
package kr.nortetec.renamovies;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;

class VideoListRefreshTask
extends AsyncTask {
    final VideoActivity activity;

    VideoListRefreshTask(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    /**
     * Runs on the UI thread with the worker's result code. A negative code only dismisses the
     * progress dialog and, for -1, -2 or -3, shows the matching error toast; any other code
     * refreshes the whole screen from the state the worker phase left, then persists the clip list
     * and dismisses the progress dialog.
     */
    protected void applyResult(Integer result) {
        int clipCount;
        Logger.debug("VideoActivity", "ChangedVideoListTask onPostExecute");
        int code = result;
        if (code < 0) {
            // A failure to dismiss the progress dialog is swallowed so the error toast below still
            // appears; codes below -3 show no toast at all.
            try {
                Logger.debug("VideoActivity", "ChangedVideoListTask onPostExecute hideProgressDialog");
                MainActivity.instance.dismissProgress();
            } catch (Exception exception) {
                // ignored
            }
            if (code == -1) {
                Toast.makeText(VideoActivity.instance, this.activity.getString(R.string.errorCodeMinusOne), Toast.LENGTH_LONG).show();
            } else if (code == -2) {
                Toast.makeText(VideoActivity.instance, this.activity.getString(R.string.errorCodeMinusTwo), Toast.LENGTH_LONG).show();
            } else if (code == -3) {
                Toast.makeText(VideoActivity.instance, this.activity.getString(R.string.errorCodeMinusThree), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Recording limit in seconds for this screen, checked against the summed clip durations
        // before a new recording may start.
        this.activity.maxMovieSeconds = 24;
        if (MainApplication.instance.canUseFeature(MainActivity.instance, PackCatalog.timePackId)) {
            this.activity.maxMovieSeconds = 60;
        }
        clipCount = MediaLibrary.getInstance().selected.items.size();
        // GONE hides the play/pause button and frees its layout space when every clip has been
        // pruned.
        int visibility = clipCount > 0 ? View.VISIBLE : View.GONE;
        this.activity.playPauseButton.setVisibility(visibility);
        // The previous blur is released first, so introBitmap stays null unless a new blur is made
        // below; with zero clips the cover image is then cleared.
        if (MainActivity.instance.introBitmap != null) {
            MainActivity.instance.introBitmap.recycle();
        }
        MainActivity.instance.introBitmap = null;
        if (clipCount > 0) {
            // Blur is made only when a cover frame exists, Settings2.cpuCount is at least 4, and
            // the API level is at least 14.
            if (this.activity.currentBitmap != null && Settings2.cpuCount >= 4 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                MainActivity.instance.introBitmap = MediaUtils.fastBlur(this.activity.currentBitmap, MediaUtils.dpToPx(this.activity, 10));
            }
            // Skipped when the blur conditions fail, leaving introBitmap null and splashBitmap as
            // it was.
            if (MainActivity.instance.introBitmap != null) {
                float cropWidth = MainActivity.instance.introBitmap.getWidth();
                float cropHeight = MainActivity.instance.introBitmap.getHeight();
                float coverWidth = this.activity.coverImage.getWidth();
                float coverHeight = this.activity.coverImage.getHeight();
                float previewHeight = this.activity.indicatorView.getHeight();
                // Views report 0 sizes before layout; then no crop is possible and the whole blur
                // is shared as splashBitmap.
                if (cropWidth > 0.0f && cropHeight > 0.0f && coverWidth > 0.0f && coverHeight > 0.0f && previewHeight > 0.0f) {
                    // crop the blurred bitmap to the cover's aspect ratio
                    float cropX;
                    // A relatively wider cover keeps the blur's full width and shortens its
                    // height; for example, a 400x400 blur for a 200x100 cover gives 2 >= 1,
                    // cropHeight 400*100/200 = 200 and cropX 0.
                    if (coverWidth / coverHeight >= cropWidth / cropHeight) {
                        cropHeight = cropWidth * coverHeight / coverWidth;
                        cropX = 0.0f;
                    } else {
                        // A relatively taller cover keeps full height and centres a narrower
                        // column; for example, a 400x300 blur for a 100x100 cover gives
                        // fittedWidth 100*300/100 = 300 and cropX (400-300)*0.5 = 50.
                        float fittedWidth = coverWidth * cropHeight / coverHeight;
                        cropX = (cropWidth - fittedWidth) * 0.5f;
                        cropWidth = fittedWidth;
                    }
                    // Keeps only the top rows matching indicatorView's share of the cover height;
                    // for example, cropHeight 200, coverHeight 100 and previewHeight 25 give
                    // 200/100*25 = 50 rows.
                    float previewRows = cropHeight / coverHeight * previewHeight;
                    // The old splash may be the same object as the introBitmap recycled above, so
                    // it is recycled only if still live.
                    if (MainActivity.instance.splashBitmap != null && !MainActivity.instance.splashBitmap.isRecycled()) {
                        MainActivity.instance.splashBitmap.recycle();
                    }
                    // Float bounds are truncated to whole pixels; the band starts at the crop's
                    // left edge and the top row.
                    MainActivity.instance.splashBitmap = Bitmap.createBitmap(MainActivity.instance.introBitmap, (int)cropX, (int)0.0f, (int)cropWidth, (int)previewRows);
                } else {
                    MainActivity.instance.splashBitmap = MainActivity.instance.introBitmap;
                }
            }
        }
        // These run for every non-negative code, including when no clips remain and currentBitmap
        // and introBitmap are null.
        this.activity.indicatorView.setSourceBitmap(MainActivity.instance.splashBitmap);
        this.activity.coverImage.setImageBitmap(MainActivity.instance.introBitmap);
        this.activity.indicatorView.drawFrame(this.activity.currentBitmap, false, 0);
        // The length label is the summed clip durations with an s suffix; clips of 3 and 5 give
        // "8s".
        int totalSeconds = MediaLibrary.getInstance().selected.getTotalCount();
        this.activity.lengthText.setText(String.format("%ds", totalSeconds));
        // Both sides of the size label derive from Settings2.videoWidth through the aspect choice
        // stored in position.
        int width = AspectRatios.applyAspectRatio(MediaLibrary.getInstance().selected.position, Settings2.videoWidth);
        int height = AspectRatios.applyInverseAspectRatio(MediaLibrary.getInstance().selected.position, Settings2.videoWidth);
        this.activity.sizeText.setText((String.valueOf(width) + "x" + height));
        this.activity.infoText.setText(String.format("%d", MediaLibrary.getInstance().selected.items.size()));
        // A file soundtrack whose file is gone falls back to the first built-in track at offset 0,
        // drops its cached cover art and is saved through editProject so the stored record no
        // longer names the missing file.
        if (MediaLibrary.getInstance().selected.type == -1) {
            File file = new File(MediaLibrary.getInstance().selected.path);
            if (file.exists()) {
                this.activity.captionText.setText(file.getName());
            } else {
                MediaLibrary.getInstance().selected.type = 0;
                MediaLibrary.getInstance().selected.path = MusicLibrary.getTracks().get(0).name;
                MediaLibrary.getInstance().selected.progress = 0.0f;
                this.activity.captionText.setText(MediaLibrary.getInstance().selected.path);
                if (this.activity.cachedBitmap != null) {
                    this.activity.cachedBitmap.recycle();
                }
                this.activity.cachedBitmap = null;
                MovieDatabase.getInstance().editProject(MediaLibrary.getInstance().selected);
            }
        }
        // type -1 is a file path, 0 is a built-in track name, and any other value is looked up as
        // a track name. An unknown name also falls back to the first track.
        if (MediaLibrary.getInstance().selected.type == -1) {
            // cachedBitmap holds the cover art the worker phase extracted from the audio tags;
            // without it the default music thumbnail is shown.
            if (this.activity.cachedBitmap == null) {
                this.activity.previewImage.setImageResource(R.drawable.default_music_thumb);
            } else {
                this.activity.previewImage.setImageBitmap(this.activity.cachedBitmap);
            }
        } else if (MediaLibrary.getInstance().selected.type == 0) {
            this.activity.captionText.setText(MediaLibrary.getInstance().selected.path);
            this.activity.previewImage.setImageResource(R.drawable.default_music_thumb);
        } else {
            MusicItem musicItem = MusicLibrary.findByName(MediaLibrary.getInstance().selected.path);
            if (musicItem != null) {
                // A known built-in track shows its own icon resource.
                this.activity.previewImage.setImageResource(musicItem.icon);
            } else {
                MediaLibrary.getInstance().selected.type = 0;
                MediaLibrary.getInstance().selected.path = MusicLibrary.getTracks().get(0).name;
                MediaLibrary.getInstance().selected.progress = 0.0f;
                this.activity.previewImage.setImageResource(R.drawable.default_music_thumb);
            }
            this.activity.captionText.setText(MediaLibrary.getInstance().selected.path);
        }
        this.activity.previewImage.invalidate();
        // soundEditable is true only when the worker phase found a decodable file soundtrack
        // longer than the clips plus 3 seconds, so the trim button and range appear only then.
        if (this.activity.soundEditable) {
            this.activity.trimButton.setVisibility(View.VISIBLE);
            // progress is in seconds and the range is in milliseconds. For example, progress 2.5
            // with trimSeconds 13 gives 2500 to 15500.
            int startMs = (int)(MediaLibrary.getInstance().selected.progress * 1000.0f);
            int endMs = startMs + this.activity.trimSeconds * 1000;
            this.activity.applyRange(startMs, endMs);
        } else {
            this.activity.trimButton.setVisibility(View.INVISIBLE);
        }
        // An empty title shows the defaultTitle string instead.
        String title = this.activity.getString(R.string.defaultTitle);
        if (MediaLibrary.getInstance().selected.title.length() > 0) {
            title = MediaLibrary.getInstance().selected.title;
        }
        this.activity.endingText.setText(title);
        // index is used directly as an ARGB colour, so the default -1 is 0xFFFFFFFF, opaque white.
        this.activity.endingText.setTextColor(MediaLibrary.getInstance().selected.index);
        // Removing and then saving under the project name replaces the stored list, so clips
        // pruned in the worker phase also leave storage.
        MovieDatabase.getInstance().removeVideoList(MediaLibrary.getInstance().selected.name);
        MovieDatabase.getInstance().saveVideoList(MediaLibrary.getInstance().selected.name, MediaLibrary.getInstance().selected.items);
        try {
            Logger.debug("VideoActivity", "ChangedVideoListTask onPostExecute hideProgressDialog");
            MainActivity.instance.dismissProgress();
        } catch (Exception exception) {
            // ignored
        }
        Logger.debug("VideoActivity", "ChangedVideoListTask onPostExecute hideProgressDialog System.gc()");
        // System.gc only asks the VM to collect, after several bitmaps may have been released
        // above.
        System.gc();
    }

    /**
     * Runs on the worker thread and changes the selected record and the activity fields that
     * applyResult reads afterwards; failures while decoding images or audio are caught and become
     * a null bitmap or the first built-in track.
     */
    protected Integer refreshInBackground(String[] params) {
        Logger.debug("VideoActivity", "ChangedVideoListTask doInBackground");
        // drop items whose frame folder no longer exists
        for (int i = MediaLibrary.getInstance().selected.items.size() - 1; i >= 0; --i) {
            VideoItem videoItem = MediaLibrary.getInstance().selected.items.get(i);
            String folderPath = FileUtil.getDataPath("tempvid") + "/" + videoItem.folder;
            File file = new File(folderPath);
            if (file.exists()) continue;
            MediaLibrary.getInstance().selected.items.remove(i);
        }
        if (MediaLibrary.getInstance().selected.items.size() > 0) {
            // Compared by reference: the cover is reloaded only when the first clip is a different
            // object from the last load, so refreshes that keep the first clip reuse
            // currentBitmap.
            if (this.activity.pendingItem != MediaLibrary.getInstance().selected.items.get(0)) {
                // Emptying tempimg also removes any audio_thumb.jpg that this method wrote on an
                // earlier run.
                FileUtil.deleteDataFolder("tempimg");
                if (this.activity.currentBitmap != null) {
                    this.activity.currentBitmap.recycle();
                }
                this.activity.currentBitmap = null;
                // pendingItem is recorded before decoding, so a clip whose frame fails to load is
                // not retried on the next run.
                this.activity.pendingItem = MediaLibrary.getInstance().selected.items.get(0);
                try {
                    // The first frame is img00000.jpg inside the clip's folder under tempvid.
                    Bitmap bitmap = MediaUtils.decodeFile(new StringBuilder(String.valueOf(FileUtil.getDataPath("tempvid"))).append("/").append(this.activity.pendingItem.folder).append("/").append(String.format("img%05d.jpg", 0)).toString(), false);
                    // Only a mirrored or rotated clip gets a transformed copy; postScale then
                    // postRotate flips horizontally before rotating by rotation degrees.
                    if (bitmap != null && (this.activity.pendingItem.mirrored || this.activity.pendingItem.rotation != 0)) {
                        Matrix matrix = new Matrix();
                        if (this.activity.pendingItem.mirrored) {
                            matrix.postScale(-1.0f, 1.0f);
                        }
                        if (this.activity.pendingItem.rotation != 0) {
                            matrix.postRotate(this.activity.pendingItem.rotation);
                        }
                        try {
                            this.activity.currentBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        catch (Exception exception) {
                            this.activity.currentBitmap = null;
                        }
                        if (this.activity.currentBitmap == null) {
                            // retry at half size
                            try {
                                this.activity.currentBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight() / 2, matrix, true);
                            }
                            catch (Exception exception) {
                                this.activity.currentBitmap = null;
                            }
                        }
                        // The source frame is recycled only once a copy exists; if both attempts
                        // failed, currentBitmap is null and the thumbnail fallback runs.
                        if (this.activity.currentBitmap != null) {
                            bitmap.recycle();
                        }
                    } else {
                        this.activity.currentBitmap = bitmap;
                    }
                    // Fallback cover is thumb00000.jpg in the same folder, used when the frame
                    // could not be decoded or transformed.
                    if (this.activity.currentBitmap == null) {
                        try {
                            String thumbFileName = new StringBuilder(String.valueOf(FileUtil.getDataPath("tempvid"))).append("/").append(this.activity.pendingItem.folder).append("/").append(String.format("thumb%05d.jpg", 0)).toString();
                            if (new File(thumbFileName).exists()) {
                                this.activity.currentBitmap = MediaUtils.decodeFile(thumbFileName, false);
                            }
                        }
                        catch (Exception exception) {
                            this.activity.currentBitmap = null;
                        }
                    }
                }
                catch (Exception exception) {
                    this.activity.currentBitmap = null;
                }
            }
        } else {
            // With no clips the cover is released, while pendingItem keeps pointing at the last
            // loaded clip.
            if (this.activity.currentBitmap != null) {
                this.activity.currentBitmap.recycle();
            }
            this.activity.currentBitmap = null;
        }
        // Sound state is cleared on every run and set again only for a usable file soundtrack, so
        // built-in tracks are never trimmable.
        this.activity.soundSeconds = 0;
        this.activity.soundEditable = false;
        if (MediaLibrary.getInstance().selected.type == -1) {
            // The cached cover art is dropped before probing, so a file without embedded art shows
            // the default thumbnail.
            if (this.activity.cachedBitmap != null) {
                this.activity.cachedBitmap.recycle();
            }
            this.activity.cachedBitmap = null;
            File file = new File(MediaLibrary.getInstance().selected.path);
            if (file.exists()) {
                try {
                    this.activity.soundFile = com.fenrivex.audio.SoundFile.open(file.getAbsolutePath(), null);
                    if (this.activity.soundFile == null) {
                        String[] parts = file.getName().toLowerCase().split("\\.");
                        if (parts.length < 2) {
                            this.activity.getResources().getString(R.string.unsupportedFileNoExtension);
                        } else {
                            new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.unsupportedFileExtension))).append(" ").append(parts[parts.length - 1]).toString();
                        }
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    this.activity.soundFile = null;
                }
                // An audio file that fails to open, by returning null or throwing, sends the
                // record back to the first built-in track at offset 0, which applyResult then
                // shows.
                if (this.activity.soundFile == null) {
                    MediaLibrary.getInstance().selected.type = 0;
                    MediaLibrary.getInstance().selected.path = MusicLibrary.getTracks().get(0).name;
                    MediaLibrary.getInstance().selected.progress = 0.0f;
                } else {
                    // Cover art is extracted only when the tempimg folder is available; tags come
                    // from the cleaned ID3v2 set, else the cleaned ID3v1 set, else the simplified
                    // set.
                    if (FileUtil.ensureDataDir("tempimg")) {
                        String thumbPath = new StringBuilder(String.valueOf(FileUtil.getDataPath("tempimg"))).append("/audio_thumb.jpg").toString();
                        MusicMetadata musicMetadata;
                        try {
                            MusicMetadataSet musicMetadataSet = new MyID3().read(file);
                            if (musicMetadataSet.id3v2Clean != null) {
                                musicMetadata = musicMetadataSet.id3v2Clean;
                            } else if (musicMetadataSet.id3v1Clean != null) {
                                musicMetadata = musicMetadataSet.id3v1Clean;
                            } else {
                                musicMetadata = (MusicMetadata) musicMetadataSet.getSimplified();
                            }
                        }
                        catch (Exception exception) {
                            // A tag-read failure only skips the cover art; the file stays the
                            // soundtrack.
                            exception.printStackTrace();
                            musicMetadata = null;
                        }
                        if (musicMetadata != null) {
                            Vector pictureList = musicMetadata.getPictureList();
                            if (pictureList != null && pictureList.size() > 0) {
                                // Only the first embedded picture is used; any old audio_thumb.jpg
                                // is deleted before the bytes are written and decoded into
                                // cachedBitmap.
                                ImageData imageData = (ImageData)pictureList.get(0);
                                File thumbFile = new File(thumbPath);
                                if (thumbFile.exists()) {
                                    thumbFile.delete();
                                }
                                try (FileOutputStream fileOutputStream = new FileOutputStream(thumbFile)) {
                                    fileOutputStream.write(imageData.imageData, 0, imageData.imageData.length);
                                    // The explicit close flushes the file before it is decoded;
                                    // the second close from try-with-resources has no further
                                    // effect.
                                    fileOutputStream.close();
                                    this.activity.cachedBitmap = MediaUtils.decodeFile(thumbPath, false);
                                }
                                catch (Exception exception) {
                                    // A write or decode failure is logged and leaves cachedBitmap
                                    // null.
                                    Logger.error("VideoActivity", "getBitmap bytes to image error : " + exception.getMessage());
                                }
                            }
                        }
                    }
                    // The audio must outlast the clips by more than 3 seconds; for example, clips
                    // totalling 10 give minSeconds 13, so a 13500 ms track qualifies (13500 >
                    // 13000) and soundSeconds becomes 13500 / 1000 = 13.
                    int minSeconds = MediaLibrary.getInstance().selected.getTotalCount() + 3;
                    // Looks up the file's duration in the external audio MediaStore by matching
                    // its path against the _data column; only the first row is read.
                    Cursor cursor = this.activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "duration"}, "_data like ? ", new String[]{MediaLibrary.getInstance().selected.path}, null);
                    if (cursor != null) {
                        // No row, an unreadable duration or an exception leaves soundEditable
                        // false and soundSeconds 0.
                        if (cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                            try {
                                int durationMs = cursor.getInt(cursor.getColumnIndex("duration"));
                                if (durationMs > minSeconds * 1000) {
                                    Logger.debug("VideoActivity", "isSoundEditable = true");
                                    // soundSeconds holds the audio length in whole seconds, and
                                    // trimSeconds holds the video length plus 3.
                                    this.activity.soundSeconds = durationMs / 1000;
                                    this.activity.trimSeconds = minSeconds;
                                    this.activity.soundEditable = true;
                                }
                            }
                            catch (Exception exception) {
                                // ignored
                            }
                        }
                        cursor.close();
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Raw AsyncTask hooks: the worker-thread call casts its arguments to String[] for
     * refreshInBackground, and the UI-thread completion unboxes the Integer for applyResult.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return this.refreshInBackground((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.applyResult((Integer)result);
    }
}
