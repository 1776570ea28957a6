package kr.nortetec.renamovies;

/**
 * color
 */
public final class ColorResourceIds {
    /**
     * These are raw resource IDs (R.color.accent, panel, background and ending_label). endingLabel
     * is passed straight to getColor, so it must match the built resources.
     */
    public static final int accent;
    public static final int panel;
    public static final int background;
    public static final int endingLabel;

    static {
        accent = 2131230777;
        panel = 2131230781;
        background = 2131230775;
        endingLabel = 2131230764;
    }
}
