/*
 * Holds the single MovieDatabase, created the first time this class is used.
 */
package kr.nortetec.renamovies;

class DbHolder {
    static final MovieDatabase instance = new MovieDatabase();
}
