/*
 * Click handler for the filter edit dialog. It copies the dialog's vignette and curve point fields
 * into a ColorFilterSettings, either the one being edited or a new one inserted at the front of
 * activity.filterList. Then it closes the dialog, refreshes activity.filterAdapter, saves the list
 * and applies the filter, in that order. The result is always a curve-type filter. Each curve is
 * rebuilt from scratch from up to four X/Y field pairs.
 */
package kr.nortetec.renamovies;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * One instance is bound to one dialog, and it holds references to every input field of that
 * dialog. No field is read until the click, so the values used are whatever the user typed by
 * then.
 */
class ApplyFilterClickListener implements OnClickListener  {
    /**
     * Owner of the shared state this listener changes: filterList, filterAdapter, saveFilterList
     * and applyFilter.
     */
    final FilterSampleActivity activity;
    /**
     * Filter being edited. Null means onClick creates a new filter and adds it to the list.
     */
    private final ColorFilterSettings filter;
    private final EditText vignetteInput;
    /**
     * Curve inputs come as four numbered X/Y pairs per channel (master, red, green, blue). Pair n
     * of a channel is stored as two consecutive list entries.
     */
    private final EditText masterX1;
    private final EditText masterY1;
    private final EditText masterX2;
    private final EditText masterY2;
    private final EditText masterX3;
    private final EditText masterY3;
    private final EditText masterX4;
    private final EditText masterY4;
    private final EditText redX1;
    private final EditText redY1;
    private final EditText redX2;
    private final EditText redY2;
    private final EditText redX3;
    private final EditText redY3;
    private final EditText redX4;
    private final EditText redY4;
    private final EditText greenX1;
    private final EditText greenY1;
    private final EditText greenX2;
    private final EditText greenY2;
    private final EditText greenX3;
    private final EditText greenY3;
    private final EditText greenX4;
    private final EditText greenY4;
    private final EditText blueX1;
    private final EditText blueY1;
    private final EditText blueX2;
    private final EditText blueY2;
    private final EditText blueX3;
    private final EditText blueY3;
    private final EditText blueX4;
    private final EditText blueY4;
    /**
     * Closed once the values have been stored, before the list is refreshed and saved.
     */
    private final Dialog dialog;
    
    /**
     * Only stores references. The dialog and its fields must already exist when this is
     * constructed.
     */
    ApplyFilterClickListener(FilterSampleActivity activity, ColorFilterSettings filter,
    										EditText vignetteInput, EditText masterX1, EditText masterY1,
    										EditText masterX2, EditText masterY2, EditText masterX3, EditText masterY3,
    										EditText masterX4, EditText masterY4, EditText redX1, EditText redY1,
    										EditText redX2, EditText redY2, EditText redX3, EditText redY3,
    										EditText redX4, EditText redY4, EditText greenX1, EditText greenY1,
    										EditText greenX2, EditText greenY2, EditText greenX3, EditText greenY3,
    										EditText greenX4, EditText greenY4, EditText blueX1, EditText blueY1,
    										EditText blueX2, EditText blueY2, EditText blueX3, EditText blueY3,
    										EditText blueX4, EditText blueY4, Dialog dialog) {
        super();
    	this.activity = activity;
    	this.filter = filter;
    	this.vignetteInput = vignetteInput;
    	this.masterX1 = masterX1;
    	this.masterY1 = masterY1;
    	this.masterX2 = masterX2;
    	this.masterY2 = masterY2;
    	this.masterX3 = masterX3;
    	this.masterY3 = masterY3;
    	this.masterX4 = masterX4;
    	this.masterY4 = masterY4;
    	this.redX1 = redX1;
    	this.redY1 = redY1;
    	this.redX2 = redX2;
    	this.redY2 = redY2;
    	this.redX3 = redX3;
    	this.redY3 = redY3;
    	this.redX4 = redX4;
    	this.redY4 = redY4;
    	this.greenX1 = greenX1;
    	this.greenY1 = greenY1;
    	this.greenX2 = greenX2;
    	this.greenY2 = greenY2;
    	this.greenX3 = greenX3;
    	this.greenY3 = greenY3;
    	this.greenX4 = greenX4;
    	this.greenY4 = greenY4;
    	this.blueX1 = blueX1;
    	this.blueY1 = blueY1;
    	this.blueX2 = blueX2;
    	this.blueY2 = blueY2;
    	this.blueX3 = blueX3;
    	this.blueY3 = blueY3;
    	this.blueX4 = blueX4;
    	this.blueY4 = blueY4;
    	this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		ColorFilterSettings editingFilter = filter;
		
		// A new filter goes in at index 0, so it is first in the adapter's list when
		// notifyDataSetChanged runs below.
		if (editingFilter == null) {
			// 새롭게 필터 생성해서 추가
			editingFilter = new ColorFilterSettings();
			
			activity.filterList.add(0, editingFilter);
		}
		
		// Forces curve type even when an existing channel-mix filter is edited. Its channel arrays
		// stay set but are ignored by toFilterString and toJson for type 0.
		editingFilter.type = 0;
		
		// Vignette 설정
		String vignetteString = vignetteInput.getText().toString();
		// An empty field keeps the previous vignette value. A new filter keeps 0, which
		// toFilterString and toString treat as no vignette. Non-numeric text makes parseInt throw
		// NumberFormatException out of onClick.
		if (vignetteString.length() > 0) {
			editingFilter.vignette = Integer.parseInt(vignetteString);
		}
		
		// Master curve 설정
		editingFilter.masterCurve.clear();
		// The master list was just cleared, so only pairs entered now survive. A pair is added
		// only when both its X and Y fields are non-empty, which keeps the list length even. For
		// example, if only pairs 1 and 3 are filled, the list becomes [x1, y1, x3, y3] with size
		// 4.
		String masterXText = masterX1.getText().toString();
		String masterYText = masterY1.getText().toString();
		// A half-filled pair, X without Y or Y without X, is skipped entirely rather than stored
		// with a default.
		if (masterXText.length() > 0 && masterYText.length() > 0) {
			editingFilter.masterCurve.add(Integer.valueOf(masterXText));
			editingFilter.masterCurve.add(Integer.valueOf(masterYText));
		}
		
		masterXText = masterX2.getText().toString();
		masterYText = masterY2.getText().toString();
		if (masterXText.length() > 0 && masterYText.length() > 0) {
			editingFilter.masterCurve.add(Integer.valueOf(masterXText));
			editingFilter.masterCurve.add(Integer.valueOf(masterYText));
		}
		
		masterXText = masterX3.getText().toString();
		masterYText = masterY3.getText().toString();
		if (masterXText.length() > 0 && masterYText.length() > 0) {
			editingFilter.masterCurve.add(Integer.valueOf(masterXText));
			editingFilter.masterCurve.add(Integer.valueOf(masterYText));
		}
		
		masterXText = masterX4.getText().toString();
		masterYText = masterY4.getText().toString();
		if (masterXText.length() > 0 && masterYText.length() > 0) {
			editingFilter.masterCurve.add(Integer.valueOf(masterXText));
			editingFilter.masterCurve.add(Integer.valueOf(masterYText));
		}
		
		// Red curve 설정
		editingFilter.redCurve.clear();
		// The red, green and blue curves follow the same clear-then-append rule. A channel with no
		// complete pair ends up empty, and toFilterString then leaves it out of the curves string.
		String redXText = redX1.getText().toString();
		String redYText = redY1.getText().toString();
		if (redXText.length() > 0 && redYText.length() > 0) {
			editingFilter.redCurve.add(Integer.valueOf(redXText));
			editingFilter.redCurve.add(Integer.valueOf(redYText));
		}
		
		redXText = redX2.getText().toString();
		redYText = redY2.getText().toString();
		if (redXText.length() > 0 && redYText.length() > 0) {
			editingFilter.redCurve.add(Integer.valueOf(redXText));
			editingFilter.redCurve.add(Integer.valueOf(redYText));
		}
		
		redXText = redX3.getText().toString();
		redYText = redY3.getText().toString();
		if (redXText.length() > 0 && redYText.length() > 0) {
			editingFilter.redCurve.add(Integer.valueOf(redXText));
			editingFilter.redCurve.add(Integer.valueOf(redYText));
		}
		
		redXText = redX4.getText().toString();
		redYText = redY4.getText().toString();
		if (redXText.length() > 0 && redYText.length() > 0) {
			editingFilter.redCurve.add(Integer.valueOf(redXText));
			editingFilter.redCurve.add(Integer.valueOf(redYText));
		}
		
		// Green curve 설정
		editingFilter.greenCurve.clear();
		String greenXText = greenX1.getText().toString();
		String greenYText = greenY1.getText().toString();
		if (greenXText.length() > 0 && greenYText.length() > 0) {
			editingFilter.greenCurve.add(Integer.valueOf(greenXText));
			editingFilter.greenCurve.add(Integer.valueOf(greenYText));
		}
		
		greenXText = greenX2.getText().toString();
		greenYText = greenY2.getText().toString();
		if (greenXText.length() > 0 && greenYText.length() > 0) {
			editingFilter.greenCurve.add(Integer.valueOf(greenXText));
			editingFilter.greenCurve.add(Integer.valueOf(greenYText));
		}
		
		greenXText = greenX3.getText().toString();
		greenYText = greenY3.getText().toString();
		if (greenXText.length() > 0 && greenYText.length() > 0) {
			editingFilter.greenCurve.add(Integer.valueOf(greenXText));
			editingFilter.greenCurve.add(Integer.valueOf(greenYText));
		}
		
		greenXText = greenX4.getText().toString();
		greenYText = greenY4.getText().toString();
		if (greenXText.length() > 0 && greenYText.length() > 0) {
			editingFilter.greenCurve.add(Integer.valueOf(greenXText));
			editingFilter.greenCurve.add(Integer.valueOf(greenYText));
		}
		
		// Blue curve 설정
		editingFilter.blueCurve.clear();
		String blueXText = blueX1.getText().toString();
		String blueYText = blueY1.getText().toString();
		if (blueXText.length() > 0 && blueYText.length() > 0) {
			editingFilter.blueCurve.add(Integer.valueOf(blueXText));
			editingFilter.blueCurve.add(Integer.valueOf(blueYText));
		}
		
		blueXText = blueX2.getText().toString();
		blueYText = blueY2.getText().toString();
		if (blueXText.length() > 0 && blueYText.length() > 0) {
			editingFilter.blueCurve.add(Integer.valueOf(blueXText));
			editingFilter.blueCurve.add(Integer.valueOf(blueYText));
		}
		
		blueXText = blueX3.getText().toString();
		blueYText = blueY3.getText().toString();
		if (blueXText.length() > 0 && blueYText.length() > 0) {
			editingFilter.blueCurve.add(Integer.valueOf(blueXText));
			editingFilter.blueCurve.add(Integer.valueOf(blueYText));
		}
		
		blueXText = blueX4.getText().toString();
		blueYText = blueY4.getText().toString();
		if (blueXText.length() > 0 && blueYText.length() > 0) {
			editingFilter.blueCurve.add(Integer.valueOf(blueXText));
			editingFilter.blueCurve.add(Integer.valueOf(blueYText));
		}

		// Dismissed only after every field has been parsed. A parse exception above leaves the
		// dialog open, with the curve lists already cleared up to that point.
		dialog.dismiss();
		
		// Notify to adapter
		activity.filterAdapter.notifyDataSetChanged();
		
		// Saves after the adapter refresh, so a newly inserted filter is already in filterList
		// when the list is persisted.
		activity.saveFilterList();
		
		// Applies the filter that was just edited or created, not whatever was selected before.
		activity.applyFilter(editingFilter);
	}
};
