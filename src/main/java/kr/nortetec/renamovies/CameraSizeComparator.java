/*
 * Orders Camera.Size objects by width times height, smaller first. compare casts its arguments, so
 * sorting anything else throws ClassCastException.
 */
package kr.nortetec.renamovies;

import android.hardware.Camera;

import java.util.Comparator;

class CameraSizeComparator implements Comparator<Object> {
	public int compareArea(Camera.Size lhs, Camera.Size rhs) {
		int lArea = lhs.width * lhs.height;
		int rArea = rhs.width * rhs.height;
		return lArea < rArea ? -1 : lArea > rArea ? 1 : 0;
	}

	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareArea((Camera.Size)lhs, (Camera.Size)rhs);
	}
}
