/*
 * Holds one notice entry read from the initial-info response: type, locale, option, folder and
 * whether it is shown.
 */
package kr.nortetec.renamovies;

public class InitialItem {
    public String folder;
    public String locale;
    public String option;
    public String type;
    public boolean visible;
    final MainApplication app;

    public InitialItem(MainApplication application) {
        super();
        app = application;
    }
}
