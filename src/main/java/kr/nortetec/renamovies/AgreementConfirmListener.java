/*
 * Confirm handler for the agreement screen. A click does nothing until the agree box is checked;
 * it then sets RESULT_OK and leaves through onBackPressed.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.view.View;

class AgreementConfirmListener implements View.OnClickListener
{

    final AgreementActivity activity;

    AgreementConfirmListener(AgreementActivity agreementactivity)
    {
        activity = agreementactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.agreeCheckBox.isChecked())
        {
            activity.setResult(Activity.RESULT_OK);
            activity.onBackPressed();
        }
    }
}
