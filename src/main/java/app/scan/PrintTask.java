/*
 * Opens the system print flow for the activity's web view. It passes PrintManager an adapter named
 * after the job, plus page attributes built from a width and height in mils (thousandths of an
 * inch).
 */
package app.scan;

import android.content.Context;

import com.bradavio.alldoctopdf.MainActivity;

public final class PrintTask implements Runnable {
    public final MainActivity activity;
    public final String jobName;
    public final int widthMils;
    public final int heightMils;

    public PrintTask(MainActivity activity, String jobName, int widthMils, int heightMils) {
        this.activity = activity;
        this.jobName = jobName;
        this.widthMils = widthMils;
        this.heightMils = heightMils;
    }

    @Override
    public final void run() {
        android.print.PrintManager printManager = (android.print.PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        // createPrintDocumentAdapter prints whatever the web view holds when this runs.
        printManager.print(jobName, activity.webView.createPrintDocumentAdapter(jobName),
                MainActivity.buildPrintAttributes(widthMils, heightMils));
    }
}
