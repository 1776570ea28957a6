/*
 * Wraps one SQLite file that stores projects, the videos of each project, and which notices were
 * checked. It is reached through getInstance. The constructor builds the CREATE statements that
 * DbOpenHelper runs, resolves the file path under the data folder, and builds the helper. Each
 * public operation calls openDatabase, works through pDatabase, then calls closeDatabase. Rows are
 * mapped to VideoRecord, VideoItem, TrackInfo and notice flags by column position, so the column
 * order in the CREATE text and the getX indexes must agree.
 */
package kr.nortetec.renamovies;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

public class MovieDatabase {
	public String m_logTag = "S_DB_Manager";
	public String m_strDbFileName = "renamovies.db";
	/**
	 * Passed to DbOpenHelper. Raising it makes SQLiteOpenHelper run onUpgrade on files stored at a
	 * lower version.
	 */
	public int m_iDbVersion = 4;

	public final String projectTable = "PROJECT_LIST";
	public final String videoTable = "VIDEO_LIST";
	public final String noticeTable = "NOTICE_LIST";
	/**
	 * Only the project, video and notice tables have CREATE statements in this class. The movie,
	 * work and cache names are only read or dropped by methods below.
	 */
	public final String movieTable = "MOVIE_LIST";
	public final String videoWorkTable = "VIDEO_WORK_LIST";
	public final String videoCacheTable = "VIDEO_CACHE_LIST";

	public final String movieFilenameColumn = "MOVIE_FILENAME";
	public final String movieTitleColumn = "MOVIE_TITLE";
	public final String movieDescColumn = "MOVIE_DESC";
	public final String movieDurationColumn = "MOVIE_DURATION";
	public final String movieResolutionColumn = "MOVIE_RESOLUTION";
	public final String movieBgmColumn = "MOVIE_BGM";
	public final String movieFilterColumn = "MOVIE_FILTER";
	public final String movieOverlayColumn = "MOVIE_OVERAY";

	public final String videoDirNameColumn = "VIDEO_DIRNAME";
	public final String videoProjectNameColumn = "VIDEO_PRJNAME";
	public final String videoImageCountColumn = "VIDEO_IMGCOUNT";
	public final String videoDurationSecColumn = "VIDEO_DURATIONSEC";
	public final String videoDurationMilliSecColumn = "VIDEO_DURATIONMILLISEC";
	public final String videoAspectColumn = "VIDEO_ASPECT";
	public final String videoMirrorColumn = "VIDEO_MIRROR";
	public final String videoRotationColumn = "VIDEO_ROTATION";

	public final String projectNameColumn = "PROJECT_NAME";
	public final String projectAspectColumn = "PROJECT_ASPECT";
	public final String projectBgmModeColumn = "PROJECT_BGM_MODE";
	public final String projectBgmNameColumn = "PROJECT_BGM_NAME";
	public final String projectBgmStartColumn = "PROJECT_BGM_START";
	public final String projectEndTxtColColumn = "PROJECT_END_TXT_COL";
	public final String projectEndTxtDatColumn = "PROJECT_END_TXT_DAT";
	public final String projectFilterColumn = "PROJECT_FILTER";
	public final String projectOverlayColumn = "PROJECT_OVERLAY";

	public final String noticeNameColumn = "NOTICE_NAME";
	public final String noticeCheckColumn = "NOTICE_CHECK";

	/**
	 * Assigned in the constructor before the helper is built, because DbOpenHelper reads them
	 * whenever it creates or upgrades the file.
	 */
	public String createProjectTableSql;
	public String createVideoTableSql;
	public String createNoticeTableSql;

	public DbOpenHelper m_dbHandler;

	/**
	 * Holds the handle from the latest openDatabase. It is closed at the end of every operation,
	 * so it is not usable between calls.
	 */
	public SQLiteDatabase pDatabase;

	static public MovieDatabase getInstance() {
		return DbHolder.instance;
	}

	MovieDatabase() {
		// This column order fixes the indexes in getProjectList: name 0, aspect 1, BGM mode 2, BGM
		// name 3, BGM start 4, end text color 5, end text data 6, filter 7, overlay 8.
		createProjectTableSql = "create table " + projectTable + " ("
				+ projectNameColumn + " TEXT, "
				+ projectAspectColumn + " INTEGER, "
				+ projectBgmModeColumn + " INTEGER, "
				+ projectBgmNameColumn + " TEXT, "
				+ projectBgmStartColumn + " FLOAT, "
				+ projectEndTxtColColumn + " INTEGER , "
				+ projectEndTxtDatColumn + " TEXT, "
				+ projectFilterColumn + " TEXT, "
				+ projectOverlayColumn + " TEXT);";
		// loadVideoList reads by these positions: directory 0, project name 1, image count 2,
		// seconds 3, milliseconds 4, aspect 5, mirror 6, rotation 7.
		createVideoTableSql = "create table " + videoTable + " ("
				+ videoDirNameColumn + " TEXT, "
				+ videoProjectNameColumn + " TEXT, "
				+ videoImageCountColumn + " INTEGER, "
				+ videoDurationSecColumn + " INTEGER, "
				+ videoDurationMilliSecColumn + " INTEGER, "
				+ videoAspectColumn + " INTEGER, "
				+ videoMirrorColumn + " INTEGER, "
				+ videoRotationColumn + " INTEGER);";
		createNoticeTableSql = "create table " + noticeTable + " ("
						+ noticeNameColumn + " TEXT, "
						+ noticeCheckColumn + " INTEGER);";

		String dir = "results";
		// On success the path becomes <external storage>/data/renamovies/results/renamovies.db. If
		// the folder cannot be made, the bare "renamovies.db" stays, and SQLiteOpenHelper puts it
		// in the app's own database folder.
		if (FileUtil.ensureDataDir(dir)) {
			m_strDbFileName = FileUtil.getDataPath(dir) + "/" + m_strDbFileName;
		}

		// MainActivity.instance is read here only once, on the first getInstance call.
		m_dbHandler =  new DbOpenHelper(this, MainActivity.instance, m_strDbFileName, null, m_iDbVersion);
	}

	public void openDatabase()
	{
		// getWritableDatabase creates or upgrades the file through DbOpenHelper when needed, and
		// can throw. Every caller invokes it before its try block, so such a failure reaches the
		// caller.
		pDatabase = m_dbHandler.getWritableDatabase();
	}

	public void closeDatabase()
	{
		pDatabase.close();
	}

	/**
	 * Stores VideoRecord fields in project columns, for example position into PROJECT_ASPECT and
	 * progress into PROJECT_BGM_START. true means no exception was thrown, because insert's result
	 * is not checked. The table has no key, so a repeated name becomes another row.
	 */
	public boolean createProject(VideoRecord videoItem)
	{
		openDatabase();
		try {
			ContentValues recordValues = new ContentValues();
			recordValues.put(projectNameColumn, videoItem.name);
			recordValues.put(projectAspectColumn, videoItem.position);
			recordValues.put(projectBgmModeColumn, videoItem.type);
			recordValues.put(projectBgmNameColumn, videoItem.path);
			recordValues.put(projectBgmStartColumn, videoItem.progress);
			recordValues.put(projectEndTxtColColumn, videoItem.index);
			recordValues.put(projectEndTxtDatColumn, videoItem.title);
			recordValues.put(projectFilterColumn, videoItem.formatLabel);
			recordValues.put(projectOverlayColumn, videoItem.extraLabel);

			pDatabase.insert(projectTable, null, recordValues);
		}
		catch (Exception e23) {
			Logger.error(m_logTag, "createProject " + "Exception : " + e23.getMessage());
			closeDatabase();
			return false;
		}
		closeDatabase();
		return true;
	}

	/**
	 * Returns false when no row has this name. Otherwise it updates every row with that name and
	 * leaves the name column itself unchanged.
	 */
	public boolean editProject(VideoRecord videoItem)
	{
		openDatabase();
		try {
			String sql;
			Cursor cursor;

			sql = "select * from " + projectTable + " where " + projectNameColumn + "=?";
			// Appending "" turns a null name into the text "null" instead of a null bind argument.
			cursor = pDatabase.rawQuery(sql, new String[]{videoItem.name + ""});

			if (!cursor.moveToNext()) {
				cursor.close();
				closeDatabase();
				return false;
			}
			cursor.close();

			ContentValues recordValues = new ContentValues();

			recordValues.put(projectAspectColumn, videoItem.position);
			recordValues.put(projectBgmModeColumn, videoItem.type);
			recordValues.put(projectBgmNameColumn, videoItem.path);
			recordValues.put(projectBgmStartColumn, videoItem.progress);
			recordValues.put(projectEndTxtColColumn, videoItem.index);
			recordValues.put(projectEndTxtDatColumn, videoItem.title);
			recordValues.put(projectFilterColumn, videoItem.formatLabel);
			recordValues.put(projectOverlayColumn, videoItem.extraLabel);

			pDatabase.update(projectTable, recordValues, projectNameColumn + " = ?", new String[]{videoItem.name + ""});
		}
		catch (Exception e23) {
			Logger.error(m_logTag, "editProject " + "Exception : " + e23.getMessage());
			closeDatabase();
			return false;
		}

		closeDatabase();
		return true;
	}

	/**
	 * Returns false when no row has this name. Otherwise it deletes every row with that name. The
	 * project's rows in the video table stay; removeVideoList deletes those.
	 */
	public boolean removeProject(VideoRecord projectItem)
	{
		openDatabase();
		try {
			String sql;
			Cursor cursor;

			sql = "select * from " + projectTable + " where " + projectNameColumn + "=?";
			cursor = pDatabase.rawQuery(sql, new String[]{projectItem.name + ""});

			if (!cursor.moveToNext()) {
				cursor.close();
				closeDatabase();
				return false;
			}
			cursor.close();
			pDatabase.delete(projectTable, projectNameColumn + " = ?", new String[]{projectItem.name + ""});
		}
		catch (Exception e23) {
			Logger.error(m_logTag, "removeProject " + "Exception : " + e23.getMessage());
			closeDatabase();
			return false;
		}
		closeDatabase();
		return true;
	}

	/**
	 * Prepends each row, so the rows end up in reverse cursor order ahead of anything already in
	 * list. For example, rows A, B, C become [C, B, A, ...]. After an error, list keeps the rows
	 * added before the failure.
	 */
	public void getProjectList(ArrayList<VideoRecord> list)
	{
		openDatabase();
		try {
			String sql = "select * from " + projectTable;
			Cursor cursor = pDatabase.rawQuery(sql, null);
			String fileName;
			int    aspectRatio;
			int    bgmType;
			String aacName;
			float  bgmStart;
			int    endTxtColor;
			String endTxtData;
			String filter;
			String overlay;

			while (cursor.moveToNext()) {
				fileName = cursor.getString(0);
				aspectRatio  = cursor.getInt(1);
				bgmType      = cursor.getInt(2);
				aacName      = cursor.getString(3);
				bgmStart     = cursor.getFloat(4);
				endTxtColor  = cursor.getInt(5);
				endTxtData    = cursor.getString(6);
				filter       = cursor.getString(7);
				overlay      = cursor.getString(8);

				list.add(0, new VideoRecord(fileName, null, aspectRatio, bgmType, aacName, bgmStart, endTxtColor, endTxtData, filter, overlay));
			}
			cursor.close();
		}
		catch (Exception ex) {
			Logger.error(m_logTag, "getProjectList Exception : " + ex.getMessage());
		}
		closeDatabase();
	}

	/**
	 * Opens and closes the database once per item, so each insert stands alone. A failing item is
	 * logged and the loop continues. An empty list opens nothing.
	 */
	public void saveVideoList(final String projectName,
							  final ArrayList<VideoItem> videoList) {
		for (VideoItem videoItem : videoList) {
			openDatabase();
			try {
				ContentValues recordValues = new ContentValues();
				recordValues.put(videoDirNameColumn, videoItem.folder);
				recordValues.put(videoProjectNameColumn, projectName);
				recordValues.put(videoImageCountColumn, videoItem.frameCount);
				recordValues.put(videoDurationSecColumn, videoItem.duration);
				recordValues.put(videoDurationMilliSecColumn, videoItem.durationMs);
				recordValues.put(videoAspectColumn, videoItem.aspectMode);
				recordValues.put(videoMirrorColumn, MediaUtils.boolToInt(videoItem.mirrored));
				recordValues.put(videoRotationColumn, videoItem.rotation);

				pDatabase.insert(videoTable, null, recordValues);

			} catch (Exception e23) {
				Logger.debug(m_logTag, "saveVideoList " + "Exception : " + e23.getMessage());
			}
			closeDatabase();
		}
	}

	/**
	 * Index 1, the project name, is skipped because the caller already supplies it. Items are
	 * appended in cursor order. MediaUtils.isOne converts the stored mirror value back, pairing
	 * with the boolToInt call in saveVideoList.
	 */
	public void loadVideoList(final String projectName,
							  final ArrayList<VideoItem> list) {
		openDatabase();
		try {
			String sql = "select * from " + videoTable
					+ " where " + videoProjectNameColumn + "=?";
			Cursor cursor = pDatabase.rawQuery(sql, new String[]{projectName + ""});
			String dir;
			int imageCount;
			int duration;
			int millisecond;
			int aspect;
			int mirror;
			int rotation;

			while (cursor.moveToNext()) {
				dir         = cursor.getString(0);
				imageCount  = cursor.getInt(2);
				duration    = cursor.getInt(3);
				millisecond = cursor.getInt(4);
				aspect      = cursor.getInt(5);
				mirror      = cursor.getInt(6);
				rotation    = cursor.getInt(7);

                list.add(new VideoItem(dir, imageCount, duration, millisecond, aspect, MediaUtils.isOne(mirror), rotation));
            }
			cursor.close();
		}
		catch (Exception ex) {
			Logger.debug(m_logTag, "loadVideoList Exception : " + ex.getMessage());
		}
		closeDatabase();
	}

	/**
	 * Deletes every video row of the project. Finding no matching row is not treated as an error.
	 */
	public void removeVideoList(final String projectName) {
		openDatabase();
		try {
			pDatabase.delete(videoTable, videoProjectNameColumn + " = ?", new String[] {projectName + ""});

		} catch (Exception e23) {
			Logger.debug(m_logTag, "removeVideoList " + "Exception : " + e23.getMessage());
		}
		closeDatabase();
	}

	/**
	 * Reads seven columns, indexes 0 to 6, with no project-name column, unlike the video table.
	 * When the work table does not exist, the query throws, the error is logged, and list stays
	 * unchanged.
	 */
	public void loadWorkVideoList(final ArrayList<VideoItem> list) {
		openDatabase();
		try {
			String sql = "select * from " + videoWorkTable;
			Cursor cursor = pDatabase.rawQuery(sql, null);
			String dir;
			int imageCount;
			int duration;
			int millisecond;
			int aspect;
			int mirror;
			int rotation;

			while (cursor.moveToNext()) {
				dir         = cursor.getString(0);
				imageCount  = cursor.getInt(1);
				duration    = cursor.getInt(2);
				millisecond = cursor.getInt(3);
				aspect      = cursor.getInt(4);
				mirror      = cursor.getInt(5);
				rotation    = cursor.getInt(6);

                list.add(new VideoItem(dir, imageCount, duration, millisecond, aspect, MediaUtils.isOne(mirror), rotation));
            }
			cursor.close();
		}
		catch (Exception ex) {
			Logger.debug(m_logTag, "loadWorkVideoList Exception : " + ex.getMessage());
		}
		closeDatabase();
	}

	public void removeAllWorkVideoList() {
		openDatabase();
		try {
			// Drops the whole table instead of deleting its rows. "if exists" makes this a no-op
			// when the table is already gone. The two methods below follow the same rule for their
			// tables.
			String sql = "drop table if exists " + videoWorkTable;
			pDatabase.execSQL(sql);

		} catch (Exception e23) {
			Logger.debug(m_logTag, "removeAllWorkVideoList " + "Exception : " + e23.getMessage());
		}
		closeDatabase();
	}

    public void removeAllCacheVideoList() {
        openDatabase();
        try {
            String sql = "drop table if exists " + videoCacheTable;
            pDatabase.execSQL(sql);

        } catch (Exception e23) {
            Logger.debug(m_logTag, "removeAllCacheVideoList " + "Exception : " + e23.getMessage());
        }
        closeDatabase();
    }

    public void removeAllMovieList() {
        openDatabase();
        try {
            String sql = "drop table if exists " + movieTable;
            pDatabase.execSQL(sql);

        } catch (Exception e23) {
            Logger.debug(m_logTag, "removeAllMovieList " + "Exception : " + e23.getMessage());
        }
        closeDatabase();
    }

	/**
	 * Writes into the video table with cacheName in the project-name column, so
	 * loadVideoList(cacheName, ...) returns the row. It does not write to the cache table that
	 * removeAllCacheVideoList drops.
	 */
	public boolean createCacheVideo(String cacheName, VideoItem videoItem)
	{
		openDatabase();
		try {
			ContentValues recordValues = new ContentValues();
			recordValues.put(videoDirNameColumn, videoItem.folder);
			recordValues.put(videoProjectNameColumn, cacheName);
			recordValues.put(videoImageCountColumn, videoItem.frameCount);
			recordValues.put(videoDurationSecColumn, videoItem.duration);
			recordValues.put(videoDurationMilliSecColumn, videoItem.durationMs);
			recordValues.put(videoAspectColumn, videoItem.aspectMode);
			recordValues.put(videoMirrorColumn, MediaUtils.boolToInt(videoItem.mirrored));
			recordValues.put(videoRotationColumn, videoItem.rotation);
			pDatabase.insert(videoTable, null, recordValues);
		}
        catch (Exception e23) {
            Logger.error(m_logTag, "createCacheVideo " + "Exception : " + e23.getMessage());
            closeDatabase();
            return false;
        }
        closeDatabase();
        return true;
    }

	/**
	 * Rows whose file no longer exists are skipped before their other columns are read. The rest
	 * are prepended, so list ends in reverse cursor order. When the movie table is absent, the
	 * query throws and the error is only logged.
	 */
	public void getMovieList(ArrayList<TrackInfo> list) {
		openDatabase();
		try {
			String sql = "select * from " + movieTable;
			Cursor cursor = pDatabase.rawQuery(sql, null);
			String filePath;
			String title;
			String desc;
			int duration;
			String resolution;
			String bgm;
			String filter;
			String overlay;

			while (cursor.moveToNext()) {
				filePath = cursor.getString(0);
				File file = new File(filePath);
				if (file.exists() == false) {
					continue;
				}
				title	= cursor.getString(1);
				desc  = cursor.getString(2);
				duration = cursor.getInt(3);
				resolution = cursor.getString(4);
				bgm = cursor.getString(5);
				filter = cursor.getString(6);
				overlay = cursor.getString(7);

				list.add(0, new TrackInfo(filePath, title, desc, duration, resolution, bgm, filter, overlay));
			}
			cursor.close();
		}
		catch (Exception ex) {
			Logger.error(m_logTag, "getMovieList Exception : " + ex.getMessage());
		}
		closeDatabase();
	}

	/**
	 * Returns false for an unknown notice and on any error. It returns true only when the first
	 * matching row's check column, index 1, passes MediaUtils.isOne.
	 */
	public boolean getNoticeCheck(final String notice)
	{
		boolean result = false;
		openDatabase();
		try {
			String sql = "select * from " + noticeTable
					+ " where " + noticeNameColumn + "=?";
			Cursor cursor = pDatabase.rawQuery(sql, new String[]{notice + ""});

			if (cursor.moveToNext()) {
				result = MediaUtils.isOne(cursor.getInt(1));
			}
			cursor.close();
		}
		catch (Exception e23) {
			Logger.error(m_logTag, "getNoticeCheck " + "Exception : " + e23.getMessage());
			closeDatabase();
			return false;
		}
		closeDatabase();
		return result;
	}

	/**
	 * The lookup decides between update and insert, so a notice written only through this method
	 * keeps a single row. The stored flag is always boolToInt(true), and nothing in this class
	 * clears it.
	 */
	public void setNoticeCheck(final String notice)
	{
		openDatabase();
		try {
			ContentValues recordValues = new ContentValues();
			recordValues.put(noticeNameColumn, notice);
			recordValues.put(noticeCheckColumn, MediaUtils.boolToInt(true));

			String sql;
			Cursor cursor;

			sql = "select * from " + noticeTable + " where " + noticeNameColumn + "=?";
			cursor = pDatabase.rawQuery(sql, new String[]{notice + ""});

			if(cursor.moveToNext()) {
				pDatabase.update(noticeTable, recordValues, noticeNameColumn + " = ?", new String[]{notice});
			} else {
				pDatabase.insert(noticeTable, null, recordValues);
			}
			cursor.close();
		}
		catch (Exception e23) {
			Logger.debug(m_logTag, "setNoticeCheck " + "Exception : " + e23.getMessage());
		}
		closeDatabase();
	}
}
