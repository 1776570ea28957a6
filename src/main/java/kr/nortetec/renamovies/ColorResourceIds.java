package kr.nortetec.renamovies;

/**
 * color
 */
public final class ColorResourceIds {
    /**
     * These are raw resource IDs. colorResourceId is passed straight to getColor, so it must match
     * the built resources.
     */
    public static final int resourceIdB;
    public static final int resourceIdC;
    public static final int resourceIdD;
    public static final int colorResourceId;

    static {
        resourceIdB = 2131230777;
        resourceIdC = 2131230781;
        resourceIdD = 2131230775;
        colorResourceId = 2131230764;
    }
}
