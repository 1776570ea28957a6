/*
 * Selects a built-in track when its play button is tapped, using the row position stored in the
 * button's tag. A new choice resets selectedLabel to "None", hides checkIcon, and records the
 * track index and name. It then stops any preview and plays the track from the musics folder.
 */
package kr.nortetec.renamovies;

import android.view.View;

class TrackSelectListener implements View.OnClickListener
{
	final SetAudioActivity activity;
	
	TrackSelectListener(SetAudioActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View view) 
	{
		int index = (Integer)view.getTag();
	        	
		if(activity.audioMode != index)
	 	{
          	activity.selectedLabel.setText("None");
			activity.checkIcon.setVisibility(View.INVISIBLE);
			activity.audioMode = index;
               
			activity.audioString = MusicLibrary.getTracks().get(activity.audioMode).name;
			
			// A real track gives resultMode 1, and "No Music" at position 0 gives 0.
			if(activity.audioMode > 0)
			{
				activity.resultMode = 1;
			}
			else if(activity.audioMode == 0)
			{
				activity.resultMode = 0;
			}
			else
			{
				activity.resultMode = -1;
			}
			
			activity.stopPlayer();
			// "No Music" has no file to preview.
			if(MusicLibrary.getTracks().get(index).fileName.length() > 0)
			{
				activity.playSound("musics/" + MusicLibrary.getTracks().get(index).fileName);
			}
	    }
		
		// Runs even when the same track is tapped again, so the list redraws in either case.
		activity.audioAdapter.notifyDataSetChanged();
	}    
}
