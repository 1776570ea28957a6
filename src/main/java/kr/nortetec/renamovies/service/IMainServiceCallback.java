/*
 * Interface the main service calls back into with a message string.
 */
package kr.nortetec.renamovies.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMainServiceCallback extends IInterface {

	public void onMessage(String message) throws RemoteException;
}
