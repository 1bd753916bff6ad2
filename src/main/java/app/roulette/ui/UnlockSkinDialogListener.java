/*
 * Dialog button handler that calls Unlock_Skin_For_Ad on the CreateActivity with a null argument
 * whatever button was pressed; neither dialog nor which is read.
 */
package app.roulette.ui;

import android.content.DialogInterface;

import com.zenlabex.rsroulette.CreateActivity;

public class UnlockSkinDialogListener implements DialogInterface.OnClickListener {

    public final CreateActivity createActivity;

    public UnlockSkinDialogListener(CreateActivity activity) {
        this.createActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Handle the button click
        createActivity.Unlock_Skin_For_Ad(null);
    }
}
