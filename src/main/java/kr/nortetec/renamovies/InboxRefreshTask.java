/*
 * Runnable that makes the listener's application request its initial info, used after an inbox
 * query returns.
 */
package kr.nortetec.renamovies;

class InboxRefreshTask implements Runnable {
    final InboxStatusListener owner;

    InboxRefreshTask(InboxStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.app.requestInitialInfo();
    }
}
