// Stands in for MyID3's org.cmc.music.metadata.MusicMetadata: what one tag holds (only the pictures are kept).
package org.cmc.music.metadata;

import java.util.Vector;

public class MusicMetadata {
	private final Vector<ImageData> pictureList;

	public MusicMetadata(Vector<ImageData> pictureList) {
		this.pictureList = pictureList;
	}

	/** The tag's pictures, first one first; empty when the tag has none. */
	public Vector<ImageData> getPictureList() {
		return pictureList;
	}
}
