// Stands in for MyID3's org.cmc.music.metadata.MusicMetadataSet: the tags read from one file.
package org.cmc.music.metadata;

import java.util.Vector;

public class MusicMetadataSet {
	/** The ID3v2 tag, or null when the file has none. */
	public final MusicMetadata id3v2Clean;
	/** The ID3v1 tag, or null when the file has none. */
	public final MusicMetadata id3v1Clean;

	public MusicMetadataSet(MusicMetadata id3v2Clean, MusicMetadata id3v1Clean) {
		this.id3v2Clean = id3v2Clean;
		this.id3v1Clean = id3v1Clean;
	}

	/** Both tags merged, ID3v2 first; never null (empty when the file has no tag). */
	public MusicMetadata getSimplified() {
		Vector<ImageData> pictures = new Vector<>();
		if (id3v2Clean != null) {
			pictures.addAll(id3v2Clean.getPictureList());
		}
		if (id3v1Clean != null) {
			pictures.addAll(id3v1Clean.getPictureList());
		}
		return new MusicMetadata(pictures);
	}
}
