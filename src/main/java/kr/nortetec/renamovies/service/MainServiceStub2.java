package kr.nortetec.renamovies.service;

/**
 * MainService's IMainService: callbacks go into MainService.callbacks, and each message becomes
 * the text of the service's foreground notification.
 */
class MainServiceStub2 extends MainServiceStub {
	final private MainService mainService;

	MainServiceStub2(MainService mainService) {
		this.mainService = mainService;
	}

	@Override
	public void registerCallback(final IMainServiceCallback callback) {
		// A null callback is ignored.
		if(callback != null) {
			mainService.callbacks.register(callback);
		}
	}

	@Override
	public void unregisterCallback(final IMainServiceCallback callback) {
		if(callback != null) {
			mainService.callbacks.unregister(callback);
		}
	}

	@Override
	public void showMessage(final String message) {
		mainService.statusText = message;
		mainService.showForegroundNotification(message);
	}
}
