/*
 * Client-side proxy for IMainService: each method writes the interface token and its argument into
 * a Parcel and makes a blocking transact with the code from MainServiceStub. It then calls
 * readException so that an exception raised by the service is rethrown here. The finally blocks
 * recycle both Parcels on every path, including when transact throws.
 */
package kr.nortetec.renamovies.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MainServiceProxy implements IMainService {
	// bind 이후 받아온 데이터
	private IBinder	remote;

	MainServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void registerCallback(IMainServiceCallback cb) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("kr.nortetec.renamovies.service.IMainService");
			// A null callback is sent as a null binder, and CallbackStub.asInterface on the
			// service side turns it back into null.
			_data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
			remote.transact(MainServiceStub.TRANSACTION_registerCallback, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void unregisterCallback(IMainServiceCallback cb) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("kr.nortetec.renamovies.service.IMainService");
			_data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
			remote.transact(MainServiceStub.TRANSACTION_unregisterCallback, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public void showMessage(String message) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("kr.nortetec.renamovies.service.IMainService");
			_data.writeString(message);
			remote.transact(MainServiceStub.TRANSACTION_showMessage, _data, _reply, 0);
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
