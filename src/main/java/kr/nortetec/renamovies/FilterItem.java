package kr.nortetec.renamovies;

public class FilterItem extends FilterItem2 {
    public String label;

    /**
     * The parent's second argument is fixed to "Filters". s5 is kept only here, as label.
     */
    public FilterItem(String s, String s2, boolean b, String s3, String s4, String s5, String s6, boolean b2) {
        super(s, "Filters", s2, b, s3, s4, s6, b2);

        this.label = s5;
    }
}
