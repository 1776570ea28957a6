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
		
		// Must precede the findViewById calls, which look up views in this layout.
		setContentView(LayoutIds.activityAgreement);
		
		agreementText = (TextView)findViewById(ViewIds.agreementText);
		agreeCheckBox = (CheckBox)findViewById(ViewIds.agreeCheckBox);
		
		// The agreement name is passed as both format arguments.
		String hyperText =
			String.format(getString(StringIds.agreementFormat),
						  getString(StringIds.agreementName),
						  getString(StringIds.agreementName));
		agreementText.setText(hyperText);
		
		agreeButton = (Button)findViewById(ViewIds.agreeButton);
		agreeButton.setOnClickListener(new AgreementConfirmListener(this));
		
		disagreeButton = (Button)findViewById(ViewIds.disagreeButton);
		disagreeButton.setOnClickListener(new AgreementBackClickListener(this));
	
	}

}
