/*
 * Static helpers for app folders on external storage and for files bundled as assets. Data folders
 * sit under a fixed renamovies path, and a SnapMovie folder sits at the storage root. The ensure
 * methods create a folder when it is missing, and the delete methods clear its direct entries. The
 * asset helpers open files through the Context's AssetManager and either decode a Drawable or copy
 * the bytes to a file path.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.cyritra.libs.Logger;

public class FileUtil {
	/**
	 * Returns null when opening or reading the asset throws IOException, because the exception is
	 * swallowed. Otherwise it returns whatever Drawable.createFromStream gives back.
	 */
	public static Drawable loadAssetDrawable(Context context, String fileName) {
		Drawable res = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			res = Drawable.createFromStream(is, null);
			is.close();
		} catch (IOException e) {
		}

		return res;
	}

    public static String getSnapMovieDir()
    {
        // Only builds the path. Call ensureSnapMovieDir to create the folder.
        return (Environment.getExternalStorageDirectory().getAbsolutePath()) + "/SnapMovie";
    }

    //--------------------------------------------------------------//
    // Get the external storage's directory.
    // The Storage Data Path will be returned. (ex.: <external storage>/data/renamovies/temp)
    //--------------------------------------------------------------//
	public static String getDataPath(String dir)
    {
        String realPath = (Environment.getExternalStorageDirectory().getAbsolutePath())
                + "/data/renamovies/" + dir;
        return realPath;
    }

    //--------------------------------------------------------------//
    // Make the directory at storage data path
    // If the directory is already exist, nothing is done.
    //--------------------------------------------------------------//
    public static boolean ensureDataDir(String dir)
    {
        // dir is appended as given, so a nested value such as "a/b" yields a nested folder, which
        // mkdirs creates with all its parents.
        String sTempDirPath = FileUtil.getDataPath(dir);
		File fileTempDir = new File(sTempDirPath);
        Logger.debug("S_FileManager", "TempDirPath is : " + sTempDirPath);

		// Returns true both when the path already exists and when mkdirs succeeds. false means
		// mkdirs failed, for example when storage is not writable.
		boolean bCreated = false;
		if (fileTempDir.exists())
		{
			Logger.debug("S_FileManager", "TempDirPath is Exist.");
            bCreated = true;
		}
		else
		{
			Logger.error("S_FileManager", "TempDirPath is not Exist.");
			bCreated = fileTempDir.mkdirs();
		}
		return bCreated;
    }

	//--------------------------------------------------------------//
	// Delete all files in the directory.
	//--------------------------------------------------------------//
	public static void deleteFilesIn(String folderName)
	{
		File fileFolder = new File(folderName);
		if (fileFolder.exists())
		{
			// listFiles returns null when the path is not a directory or cannot be read, hence the
			// check. Only direct entries go. File.delete fails on a non-empty subfolder, and each
			// result is ignored.
			File[] fileList = fileFolder.listFiles();
			if (fileList != null)
			{
				for (File file : fileList) {
					file.delete();
				}
			}
		}
	}
    //--------------------------------------------------------------//
    // Delete all files in the given data directory.
    //--------------------------------------------------------------//
    public static void deleteDataFolder(String strDir)
    {
		// Resolves strDir with the same rule as ensureDataDir, so the same dir string names the
		// same folder in both.
		String tempDir = FileUtil.getDataPath(strDir);
        deleteFilesIn(tempDir);
    }

	/**
	 * Copies in 1024-byte chunks until read returns -1. It writes only the count actually read, so
	 * a final short chunk, for example 300 bytes, is not padded with bytes left over from the
	 * previous pass.
	 */
	private static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] arr = new byte[1024];
		while (true) {
			int read = is.read(arr);
			if (read == -1)
				break;
			os.write(arr, 0, read);
		}
	}

	/**
	 * Returns true only after the whole asset is copied and both streams are closed. Any
	 * IOException, such as a missing asset or an unwritable outName, is logged and gives false.
	 * The parent folder of outName must already exist, because FileOutputStream does not create
	 * it.
	 */
	public static boolean copyAsset(Context context, String inName, String outName) {
		AssetManager assetManager = context.getAssets();
		InputStream is;
		OutputStream os;
		try {
			is = assetManager.open(inName);
			File outFile = new File(outName);
			os = new FileOutputStream(outFile);

			copyStream(is, os);

			is.close();
			os.flush();
			os.close();

			return true;
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + inName, e);
		}
		return false;
	}

    //--------------------------------------------------------------//
    // Make the SnapMovie directory on external storage.
    // If the directory is already exist, nothing is done.
    //--------------------------------------------------------------//
    public static boolean ensureSnapMovieDir()
    {
        String sDirPath = FileUtil.getSnapMovieDir();
        File fileDir = new File(sDirPath);
        Logger.debug("S_FileManager", "TempDirPath is : " + sDirPath);

        // Same true/false rule as ensureDataDir, applied to the SnapMovie folder.
        boolean bCreated = false;
        if (fileDir.exists())
        {
            Logger.debug("S_FileManager", "TempDirPath is Exist.");
            bCreated = true;
        }
        else
        {
            Logger.error("S_FileManager", "TempDirPath is not Exist.");
            bCreated = fileDir.mkdirs();
        }
        return bCreated;
   }
}
