/*
 * Runnable that calls the main activity's startSplash when it runs.
 */
package kr.nortetec.renamovies;

class MainRunnable implements Runnable {
	final MainActivity activity;

	MainRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.startSplash();
	}
}
