package kr.nortetec.renamovies;

public interface PairCallback {
	/**
	 * Receives one integer key and one integer value per call.
	 */
	public void apply(int key, int value);
}
