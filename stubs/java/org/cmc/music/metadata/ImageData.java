// Stands in for MyID3's org.cmc.music.metadata.ImageData: one picture from a tag.
package org.cmc.music.metadata;

public class ImageData {
	/** The picture file's bytes (JPEG, PNG ...), as stored in the tag. */
	public final byte[] imageData;

	public ImageData(byte[] imageData) {
		this.imageData = imageData;
	}
}
