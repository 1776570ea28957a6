package kr.nortetec.renamovies;

/**
 * Callback told where a dragged list row was dropped, as the row's old and new positions.
 */
public interface OnRangeChangedListener {
    void apply(int from, int to);
}
