/*
 * Binder interface to the main service for registering and removing a callback and for sending it
 * a message; MainServiceProxy and MainServiceStub carry these calls.
 */
package kr.nortetec.renamovies.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMainService extends IInterface {

	public void registerCallback(IMainServiceCallback cb) throws RemoteException;

	public void unregisterCallback(IMainServiceCallback cb) throws RemoteException;

	public void showMessage(String message) throws RemoteException;
}
