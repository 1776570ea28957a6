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
        app.showProgressDialog(app.getResources().getString(StringIds.remote_proc_alertdialog_title), "Error: " + message);
    }
}
