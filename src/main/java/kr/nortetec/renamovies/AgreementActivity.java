/*
 * Shows an agreement screen: it loads the layout, fills the text view from a format string, and
 * gives each of the agree and disagree buttons a listener that holds this activity.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class AgreementActivity extends Activity {
	
	TextView agreementText;
	CheckBox agreeCheckBox;
	Button agreeButton;
	Button disagreeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set first, because findViewById returns null for views that are not
		// yet inflated.
		setContentView(R.layout.activity_agreement);
		
		agreementText = (TextView)findViewById(R.id.agreementText);
		agreeCheckBox = (CheckBox)findViewById(R.id.agreeCheckBox);
		
		String hyperText =
			String.format(getString(R.string.agreementFormat),
						  getString(R.string.agreementName),
						  getString(R.string.agreementName));
		agreementText.setText(hyperText);
		
		agreeButton = (Button)findViewById(R.id.agreeButton);
		agreeButton.setOnClickListener(new AgreementConfirmListener(this));
		
		disagreeButton = (Button)findViewById(R.id.disagreeButton);
		disagreeButton.setOnClickListener(new AgreementBackClickListener(this));
	
	}

}
