/*
 * Orders camera sizes by width times height, so an ascending sort puts the smallest area first;
 * sizes with equal areas compare as equal.
 */
package kr.nortetec.renamovies;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Compares two sizes based on their areas.
 */
class SizeAreaComparator implements Comparator<Camera.Size> {
    public int compareArea(Camera.Size size1, Camera.Size size2) {
        int area1 = size1.width * size1.height;
        int area2 = size2.width * size2.height;

        // Explicit comparisons avoid the overflow that subtracting one area from the other could
        // cause.
        return (area1 < area2) ? -1 : ((area1 > area2) ? 1 : 0);
    }
    @Override
    public int compare(Camera.Size first, Camera.Size second) {
        return compareArea(first, second);
    }
}
