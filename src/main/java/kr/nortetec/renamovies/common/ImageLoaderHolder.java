/*
 * The shared ImageLoader is created when getInstance first touches this class.
 */
package kr.nortetec.renamovies.common;

class ImageLoaderHolder
{
	final static ImageLoader instance = new ImageLoader();
}
