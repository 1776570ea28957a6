/*
 * Caches the swatch and check views of one row so EndingPhraseAdapter.getView needs no repeated
 * findViewById.
 */
package kr.nortetec.renamovies;

import net.cyritra.libs.image.SquareImageView;

class EndingPhraseViewHolder
{
	final EndingPhraseAdapter adapter;
	SquareImageView colorView;
	SquareImageView checkView;

	EndingPhraseViewHolder(EndingPhraseAdapter adapter)
	{
		this.adapter = adapter;
	}
}
