/*
 * Scales an integer size by 16/9 or 4/3 according to a mode number; the two methods give the
 * keep-unchanged case to different modes (1 versus 0), and both return 0 for any unknown mode.
 */
package kr.nortetec.renamovies;

public class AspectRatios {
	// mode 0 scales by 16:9, mode 1 keeps the size, mode 2 scales by 4:3
	public static int applyAspectRatio(int aspectMode, int targetHeight) {
        switch( aspectMode ) {
            case 0:
                // Computed in float and truncated, so 100 gives 1600/9 = 177.8, returned as 177.
                targetHeight = (int)((1.f * targetHeight * 16) / 9);
                break;
            case 1:
                break;
            case 2:
                // Integer arithmetic multiplies first, so 100 gives 400/3 = 133.
                targetHeight = targetHeight * 4 / 3;
                break;
            default:
                targetHeight = 0;
                break;
        }
        return targetHeight;
    }

	// mode 0 keeps the size, mode 1 scales by 16:9, mode 2 scales by 4:3
    public static int applyInverseAspectRatio(int aspectMode, int targetWidth) {
        switch( aspectMode ) {
            case 0:
                break;
            case 1:
                targetWidth = (int)((1.f * targetWidth * 16) / 9);
                break;
            case 2:
                targetWidth = targetWidth * 4 / 3;
                break;
            default:
                targetWidth = 0;
                break;
        }
        return targetWidth;
    }
}
