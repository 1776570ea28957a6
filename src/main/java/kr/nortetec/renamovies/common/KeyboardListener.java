package kr.nortetec.renamovies.common;

/**
 * Custom listener used for observers to react on keyboard hidden/shown events
 */
public interface KeyboardListener
{

	/**
	 * Keyboard is shown.
	 * @param curHeight Current height of the acvitity
	 */
	void onKeyboardShown(int curHeight);

	/**
	 * Keyboard is hidden.
	 * @param curHeight Current height of the activity.
	 */
	void onKeyboardHidden(int curHeight);

}
