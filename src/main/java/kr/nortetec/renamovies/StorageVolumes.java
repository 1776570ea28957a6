/*
 * Builds a list of storage root paths from environment variables. It gives one primary path,
 * either the emulated target or the external storage location, followed by the first secondary
 * storage entry if one is set.
 */
package kr.nortetec.renamovies;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class StorageVolumes {

	private static final Pattern slashPattern = Pattern.compile("/");
	
	// 저장 장치 목록을 가져온다.
	public static String[] getStoragePaths() {
		ArrayList<String> paths = new ArrayList<String>();
		
		String externalDir = System.getenv("EXTERNAL_STORAGE");
		String secondExternalDir = System.getenv("SECONDARY_STORAGE");
		String emulatedDir = System.getenv("EMULATED_STORAGE_TARGET");
		
		// Without an emulated target, EXTERNAL_STORAGE is used, or Environment's external
		// directory when that variable is empty.
		if (TextUtils.isEmpty(emulatedDir) == true) {
			// emulated directory is empty
			if (TextUtils.isEmpty(externalDir) == true) {
				paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
			} else {
				paths.add(externalDir);
			}
		} else {
			// device has emulated storage
			String subDir = "";
			// on API 17+ the last path part may be a numeric user id
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
				// For example, /storage/emulated/0 splits to a last part of 0, which parses as an
				// integer. The emulated target plus /0 is then used.
				String[] folders = slashPattern.split(externalStorageDir);
				String lastFolder = folders[folders.length - 1];
				
				boolean isDigit = false;
				
				try {
					Integer.valueOf(lastFolder);
					isDigit = true;
				} catch (NumberFormatException e) {
					isDigit = false;
				}
				
				if (isDigit == true) {
					subDir = lastFolder;
				}
			}
			
			if (TextUtils.isEmpty(subDir) == true) {
				paths.add(emulatedDir);
			} else {
				paths.add(emulatedDir + File.separator + subDir);
			}
		}
		
		if (TextUtils.isEmpty(secondExternalDir) == false) {
			// 두번째 저장 장치가 있는 경우
			String[] dirs = secondExternalDir.split(File.pathSeparator);
			if (dirs != null && dirs.length > 0) {
				paths.add(dirs[0]);
			}
		}

		return paths.toArray(new String[paths.size()]);
	}
}
