/*
 * Posted by ButtonStateHandler to clear the focus view's indicator and redraw it after the delay.
 */
package kr.nortetec.renamovies;

class RefreshOverlayRunner implements Runnable {
    final ButtonStateHandler owner;

    RefreshOverlayRunner(ButtonStateHandler buttonStateHandler) {
        this.owner = buttonStateHandler;
    }

    @Override
    public void run() {
        owner.activity.focusView.setFocus(false, null);
        owner.activity.focusView.invalidate();
    }
}
