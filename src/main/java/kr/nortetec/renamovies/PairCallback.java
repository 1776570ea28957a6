package kr.nortetec.renamovies;

public interface PairCallback {
	/**
	 * Receives a dragged list row's previous and new position while it moves.
	 */
	public void apply(int from, int to);
}
