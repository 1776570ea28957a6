package kr.nortetec.renamovies;

import android.view.View;

/**
 * Closes the agreement screen only when the box is checked.
 */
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
            // -1 is RESULT_OK.
            activity.setResult(-1);
            activity.onBackPressed();
        }
    }
}
