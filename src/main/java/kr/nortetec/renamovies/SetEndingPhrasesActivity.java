/*
 * Edits the closing text of a video, limited to 40 characters on at most 2 lines, and its color,
 * chosen from a fixed palette of 18 opaque ARGB values. onCreate reads text_color and
 * text_contents from the launch extras, preselects the matching palette entry (or the first), and
 * sets the input state from whether text was given. returnResult sends textColor and textContents
 * back with RESULT_OK and finishes through onBackPressed.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import kr.nortetec.renamovies.common.C_LimitedEditText;

import net.cyritra.libs.Logger;
import net.cyritra.libs.view.WrapHeightGridView;

public class SetEndingPhrasesActivity extends Activity {
    public ImageView backgroundView;

    public int textColor;
    public Button clearButton;
    public Button okButton;
    EndingPhraseAdapter colorAdapter;
    WrapHeightGridView colorGrid;
    public ImageButton confirmButton;
    C_LimitedEditText phraseInput;
    public boolean isEditing = true;
    public Button editButton;
    public ImageView hintIcon;
    public ImageView editIcon;

    /**
     * Sends the current field values; finish happens in onBackPressed after setResult.
     */
    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("text_color", textColor);
        intent.putExtra("text_contents", textContents);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    public Typeface typeface = null;

    /**
     * Built at construction, before onCreate, with each item holding this activity. onCreate marks
     * exactly one entry as selected.
     */
    EndingPhraseItem[] colorOptions = { new EndingPhraseItem(this, 0xffffffff),
                                        new EndingPhraseItem(this, 0xffff8b24),
                                        new EndingPhraseItem(this, 0xfffff001),

                                        new EndingPhraseItem(this, 0xffaeff00),
                                        new EndingPhraseItem(this, 0xff49ff91),

                                        new EndingPhraseItem(this, 0xff76c9ff),
                                        new EndingPhraseItem(this, 0xff6b7fa2),

                                        new EndingPhraseItem(this, 0xffd391ff),
                                        new EndingPhraseItem(this, 0xfffe86cd),
                                        new EndingPhraseItem(this, 0xfffe8a8b),

                                        new EndingPhraseItem(this, 0xffc393ab),
                                        new EndingPhraseItem(this, 0xffafafaf),

                                        new EndingPhraseItem(this, 0xff217d8a),
                                        new EndingPhraseItem(this, 0xff728b51),
                                        new EndingPhraseItem(this, 0xffffdcc2),
                                        new EndingPhraseItem(this, 0xff8452b3),
                                        new EndingPhraseItem(this, 0xfff0ff9a),
                                        new EndingPhraseItem(this, 0xff4b58ff)};
    public String textContents;
    @Override
    public void onBackPressed() {
        Logger.debug("SetEndingPhrasesActivity", "Back Key Pressed...");
        this.finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ending_phrases);

        if (MainActivity.instance == null) {
            finish();
            return;
        }

        backgroundView = (ImageView)findViewById(R.id.endingPhrasesBackground);
        if (MainActivity.instance.introBitmap != null) {
            backgroundView.setImageBitmap(MainActivity.instance.introBitmap);
        }

        Bundle bundle = getIntent().getExtras();
        // A missing text_color reads as 0, which matches no entry, so white 0xffffffff is chosen
        // below. text_contents must be present, since its length is read.
        textColor = bundle.getInt("text_color");
        textContents = bundle.getString("text_contents");
        // Non-empty text calls setEditing(false), which enables the input and raises the keyboard;
        // empty text calls setEditing(true), which disables the input and shows the hint and edit
        // button.
        if (textContents.length() > 0) {
            isEditing = false;
        } else {
            isEditing = true;
        }

        okButton = (Button)findViewById(R.id.endingOkButton);
        okButton.setOnClickListener(new EndingPhrasesEnableClickListener(this));

        hintIcon = (ImageView)findViewById(R.id.endingHintIcon);
        clearButton = (Button)findViewById(R.id.endingClearButton);
        clearButton.setOnClickListener(new EndingPhrasesDisableClickListener(this));

        editIcon = (ImageView)findViewById(R.id.endingEditIcon);
        editButton = (Button)findViewById(R.id.endingEditButton);
        editButton.setOnClickListener(new EndingPhrasesCancelClickListener(this));

        phraseInput = (C_LimitedEditText)findViewById(R.id.phraseInput);
        phraseInput.setMaxLength(40);
        phraseInput.setMaxLines(2);
        // Runs after hintIcon, editIcon and editButton are found, because setEditing uses all
        // three; the saved text is set afterwards.
        setEditing(isEditing);
        phraseInput.setText(textContents);

        colorAdapter = new EndingPhraseAdapter(this, this, R.layout.ending_phrase_item, colorOptions);
        colorGrid = (WrapHeightGridView) findViewById(R.id.colorGrid);
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new EndingPhrasesItemClickListener(this));

        // select the saved color, or the first one if it is not in the list
        boolean isSaved = false;
        // A saved color is matched against each option's color. The first match is selected.
        for (int i = 0; i < colorOptions.length; i++) {
            if (colorOptions[i].color == textColor) {
                colorOptions[i].selected = true;
                isSaved = true;
                break;
            }
        }
        if (!isSaved) {
            // textColor is rewritten so that returnResult always sends a color from the palette.
            textColor = colorOptions[0].color;
            colorOptions[0].selected = true;
        }

        confirmButton = (ImageButton)findViewById(R.id.endingConfirmButton);
        confirmButton.setOnClickListener(new EndingPhrasesConfirmClickListener(this));
    }

    /**
     * Keeps the field in step with the views. true disables the input and shows the hint and the
     * edit button; false hides both, enables the input and forces the soft keyboard open.
     */
    public void setEditing(boolean isEditing) {
        if (isEditing) {
            this.isEditing = true;
            hintIcon.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.VISIBLE);
            phraseInput.setEnabled(false);
        } else {
            this.isEditing = false;
            hintIcon.setVisibility(View.INVISIBLE);
            editIcon.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);

            phraseInput.setEnabled(true);
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(phraseInput, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    protected void onResume() {
        Logger.debug("SetEndingPhrasesActivity", "onResume");
        super.onResume();
    }
}
