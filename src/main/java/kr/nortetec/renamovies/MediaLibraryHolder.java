/*
 * Holds the single MediaLibrary instance, created when this class initializes.
 */
package kr.nortetec.renamovies;

class MediaLibraryHolder
{
	static final MediaLibrary instance = new MediaLibrary();
}
