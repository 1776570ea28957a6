/*
 * Supplies intro pages to a ViewPager: one page for each entry in IntroActivity.pageLayoutIds,
 * each built by IntroImageFragment.newInstance for its position.
 */
package kr.nortetec.renamovies;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class IntroPagerAdapter extends FragmentPagerAdapter
{
	final IntroActivity activity;

	public IntroPagerAdapter(IntroActivity activity, FragmentManager fm)
	{
		super(fm);

		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return IntroActivity.pageLayoutIds.length;
	}

	@Override
	public Fragment getItem(int position)
	{
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet.
		return IntroImageFragment.newInstance(position);
	}
}
