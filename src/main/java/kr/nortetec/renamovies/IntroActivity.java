package kr.nortetec.renamovies;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

/**
 * Shows the intro pages in a pager; the close button ends it.
 */
public class IntroActivity extends FragmentActivity
{
	/**
	 * One page a layout, in this order.
	 */
	public static int[] pageLayoutIds = { R.layout.intro_page1, R.layout.intro_page2, R.layout.intro_page3 };
	
	ViewPager pager;
	ImageButton closeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new IntroPagerAdapter(this, getSupportFragmentManager()));
		
		closeButton = (ImageButton) findViewById(R.id.close);
		closeButton.setOnClickListener(new IntroCloseClickListener(this));
	}
}
