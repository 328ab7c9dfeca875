/*
 * A confirmation dialog. Its positive button finishes the hosting activity. The negative button
 * has no listener, so it only dismisses the dialog.
 */
package com.obdeza.bromy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Asks before leaving the app: yes closes it, no stays.
 */
public class ExitFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.exit)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // StartTest checks isFinishing after this click to confirm the app closes.
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
