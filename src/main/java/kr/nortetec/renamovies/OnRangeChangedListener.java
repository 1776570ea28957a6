package kr.nortetec.renamovies;

/**
 * Callback that receives a pair of int values when a range changes.
 */
public interface OnRangeChangedListener {
    void apply(int first, int second);
}
