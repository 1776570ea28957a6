/*
 * Receiving side of the callback interface: a subclass supplies onMessage, and onTransact unpacks
 * each incoming TRANSACTION_onMessage Parcel and calls it. asInterface returns the local object
 * when the binder lives in this process and otherwise wraps it in a CallbackProxy, so both sides
 * must use the same descriptor string and transaction code.
 */
package kr.nortetec.renamovies.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackStub extends Binder implements IMainServiceCallback {
	public CallbackStub() {
		// Registering the descriptor is what lets queryLocalInterface in asInterface find this
		// object for in-process callers.
		this.attachInterface(this, "kr.nortetec.renamovies.service.IMainService_Callback");
	}

	// Cast
	public static IMainServiceCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("kr.nortetec.renamovies.service.IMainService_Callback");
		if (iin != null && iin instanceof IMainServiceCallback) {
			return ((IMainServiceCallback) iin);
		}
		return new CallbackProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("kr.nortetec.renamovies.service.IMainService_Callback");
				return true;
			}
			case TRANSACTION_onMessage: {
				// This checks the token CallbackProxy writes first and throws on a mismatch
				// instead of reading the wrong payload.
				data.enforceInterface("kr.nortetec.renamovies.service.IMainService_Callback");
				String _arg0;
				_arg0 = data.readString();
				// No reply is written because CallbackProxy sends this call one-way with no reply
				// Parcel.
				this.onMessage(_arg0);
				return true;
			}
		}
		return super.onTransact(code, data, reply, flags);
	}

	static final int	TRANSACTION_onMessage	= IBinder.FIRST_CALL_TRANSACTION + 0;
}
