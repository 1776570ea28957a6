// Stands in for MyID3's org.cmc.music.myid3.MyID3 (not on Maven): reads the ID3 tags of an MP3 file through mp3agic.
package org.cmc.music.myid3;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;

public class MyID3 {
	/** ID3v2 marks a picture frame that holds a link instead of the picture with this MIME type. */
	private static final String LINK_MIME_TYPE = "-->";

	/**
	 * Reads the file's tags. Throws IOException when the file cannot be read or is not an MP3
	 * file.
	 */
	public MusicMetadataSet read(File file) throws IOException {
		Mp3File mp3File;
		try {
			mp3File = new Mp3File(file);
		} catch (UnsupportedTagException | InvalidDataException | IllegalArgumentException e) {
			// mp3agic throws IllegalArgumentException for a file shorter than an ID3v1 tag.
			throw new IOException("Cannot read the tags of " + file.getPath() + ": " + e, e);
		}

		MusicMetadata id3v2 = null;
		if (mp3File.hasId3v2Tag()) {
			ID3v2 tag = mp3File.getId3v2Tag();
			Vector<ImageData> pictures = new Vector<>();
			byte[] image = tag.getAlbumImage();
			if (image != null && image.length > 0 && !LINK_MIME_TYPE.equals(tag.getAlbumImageMimeType())) {
				pictures.add(new ImageData(image));
			}
			id3v2 = new MusicMetadata(pictures);
		}

		// ID3v1 has no picture field.
		MusicMetadata id3v1 = mp3File.hasId3v1Tag() ? new MusicMetadata(new Vector<ImageData>()) : null;

		return new MusicMetadataSet(id3v2, id3v1);
	}
}
