/*
 * Client side of the callback interface: onMessage packs the interface token and the message into
 * a Parcel and sends it to the remote binder as a one-way call.
 */
package kr.nortetec.renamovies.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CallbackProxy implements IMainServiceCallback {
	private IBinder	remote;

	CallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void onMessage(String message) throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			_data.writeInterfaceToken("kr.nortetec.renamovies.service.IMainService_Callback");
			_data.writeString(message);
			// With FLAG_ONEWAY and a null reply Parcel the caller does not wait for the receiver,
			// and nothing is read back.
			remote.transact(CallbackStub.TRANSACTION_onMessage, _data, null, IBinder.FLAG_ONEWAY);
		}
		finally {
			_data.recycle();
		}
	}
}
