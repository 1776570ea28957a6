/*
 * One page of the intro pager. newInstance takes the page's layout resource from
 * IntroActivity.pageLayoutIds, and onSaveInstanceState stores it under a bundle key that onCreate
 * reads back after recreation. onCreateView inflates that layout or, when no layout id is set,
 * builds a centred "No Contents" text view.
 */
package kr.nortetec.renamovies;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IntroImageFragment extends Fragment
{
	/**
	 * Zero means no layout. It is set directly by newInstance, not through fragment arguments, so
	 * a fragment recreated by the system gets it back only from the saved state bundle.
	 */
	private int layoutId = 0; 
	
	public static IntroImageFragment newInstance(int index)
	{
		IntroImageFragment f = new IntroImageFragment();
		
		// index must lie within pageLayoutIds, or the array access throws.
		f.layoutId = IntroActivity.pageLayoutIds[index];
		
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState != null && savedInstanceState.containsKey("IntroImageFragment:LayoutId"))
		{
			layoutId = savedInstanceState.getInt("IntroImageFragment:LayoutId");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v;
		
		// Any id that is not positive falls back to the placeholder view built below.
		if(layoutId > 0)
		{
			v = inflater.inflate(layoutId, container, false);
		}
		else
		{
			TextView textView = new TextView(getActivity());
			textView.setGravity(Gravity.CENTER);
			textView.setText("No Contents");
			textView.setTextSize(20);
			textView.setPadding(20, 20, 20, 20);
			
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			layout.setGravity(Gravity.CENTER);
			layout.addView(textView);
			
			v = layout;
		}
		
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		outState.putInt("IntroImageFragment:LayoutId", layoutId);
	}
}
