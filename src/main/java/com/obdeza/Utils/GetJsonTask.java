/*
 * Fetches a response string off the main thread and hands it to an OnTaskComplete callback,
 * showing a progress bar or a progress dialog while it runs. execute is called with the request as
 * its first argument; doInBackground passes it to Bromy.connect, then onPostExecute delivers the
 * result and hides the indicator onPreExecute showed.
 */
package com.obdeza.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.obdeza.bromy.Bromy;

public class GetJsonTask extends AsyncTask<String,Integer, String> {
    Context context;
    OnTaskComplete onTaskComplete;
    ProgressBar loading;
    ProgressType progressType;
    ProgressDialog progressDialog;

    public enum ProgressType {
        PROGRESS_BAR,
        PROGRESS_DIALOG
    }

    public GetJsonTask(Context context, ProgressBar loadingProgressBar, ProgressType progressType, OnTaskComplete onTaskComplete) {
        this.context = context;
        this.loading = loadingProgressBar;
        this.onTaskComplete = onTaskComplete;
        this.progressType = progressType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // show progress bar or dialog before execution
        if (loading != null && progressType == ProgressType.PROGRESS_BAR)
            loading.setVisibility(View.VISIBLE);
        else if (progressType != null && progressType == ProgressType.PROGRESS_DIALOG) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Uploading. Please wait...");
            progressDialog.setMax(100);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String output = "";
        try {
            // Any exception is printed and swallowed, so on failure the callback receives an empty
            // string, the same as an empty response.
            output = Bromy.connect(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.d("aa", values[0] + "");
        // progressDialog is created only in PROGRESS_DIALOG mode, so showProgress must be called
        // only in that mode.
        progressDialog.setProgress(values[0]);

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The callback runs before the indicator is hidden.
        onTaskComplete.onTaskComplete(result);
        // hide progress bar or dialog
        if (loading != null && progressType == ProgressType.PROGRESS_BAR)
            loading.setVisibility(View.INVISIBLE);
        else if (progressType != null && progressType == ProgressType.PROGRESS_DIALOG)
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
    }

    /**
     * Forwards values to onProgressUpdate on the main thread; the first value becomes the dialog's
     * progress on its 0 to 100 scale.
     */
    boolean showProgress(Integer... values) {
        publishProgress(values);
        return true;
    }
}
