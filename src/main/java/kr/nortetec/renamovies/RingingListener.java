/*
 * Contract for code that must react when an incoming call starts ringing.
 */
package kr.nortetec.renamovies;

public interface RingingListener {

	public void onRinging();
}
