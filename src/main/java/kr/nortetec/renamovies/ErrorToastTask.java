/*
 * Runnable that shows the application's message dialog, titled from a string resource, with the
 * given text prefixed by "Error: ".
 */
package kr.nortetec.renamovies;

class ErrorToastTask implements Runnable {
    final MainApplication app;
    private final String message;

    ErrorToastTask(MainApplication application, String msg) {
        app = application;
        message = msg;
    }

    @Override
    public void run() {
        app.showMessageDialog(app.getResources().getString(R.string.remote_proc_alertdialog_title), "Error: " + message);
    }
}
