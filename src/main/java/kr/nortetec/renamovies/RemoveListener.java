package kr.nortetec.renamovies;

/**
 * The clip list's remove listener. Nothing attaches it to the list: a clip is removed with the
 * clip editor's delete button.
 */
class RemoveListener implements PairCallback
{
	RemoveListener(EditVideoListActivity activity)
	{
	}

	@Override
	public void apply(int which, int unused)
	{
	}
}
