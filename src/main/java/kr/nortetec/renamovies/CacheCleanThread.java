/*
 * Background thread that deletes the temporary image and work data folders, then signals the main
 * activity's exit handler with message 0.
 */
package kr.nortetec.renamovies;

class CacheCleanThread extends Thread {

	final MainActivity activity;

	CacheCleanThread(MainActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		FileUtil.deleteDataFolder("tempimg");
		FileUtil.deleteDataFolder("tempwork");

		// Sent only after both deletions have returned, so the exit path runs once the folders are
		// handled.
		activity.exitHandler.sendEmptyMessage(0);
	}
}
