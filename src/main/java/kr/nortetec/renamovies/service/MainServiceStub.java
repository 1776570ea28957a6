/*
 * Service side of IMainService: a subclass supplies the three methods, and onTransact decodes each
 * incoming Parcel, calls the matching method and writes a no-exception reply for MainServiceProxy
 * to read. asInterface gives in-process callers this object directly and wraps a binder from
 * another process in a MainServiceProxy.
 */
package kr.nortetec.renamovies.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MainServiceStub extends Binder implements IMainService {
	public MainServiceStub() {
		this.attachInterface(this, "kr.nortetec.renamovies.service.IMainService");
	}

	public static IMainService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("kr.nortetec.renamovies.service.IMainService");
		if (iin != null && iin instanceof IMainService) {
			return ((IMainService) iin);
		}
		return new MainServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			// The framework uses this code to ask a binder for its descriptor, so the reply must
			// be the same string that attachInterface registers.
			case INTERFACE_TRANSACTION: {
				reply.writeString("kr.nortetec.renamovies.service.IMainService");
				return true;
			}
			case TRANSACTION_registerCallback: {
				data.enforceInterface("kr.nortetec.renamovies.service.IMainService");
				IMainServiceCallback _arg0;
				// This yields the caller's own object when client and service share a process and
				// a CallbackProxy otherwise, so a registered callback may be either.
				_arg0 = CallbackStub.asInterface(data.readStrongBinder());
				this.registerCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface("kr.nortetec.renamovies.service.IMainService");
				IMainServiceCallback _arg0;
				_arg0 = CallbackStub.asInterface(data.readStrongBinder());
				this.unregisterCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_showMessage: {
				data.enforceInterface("kr.nortetec.renamovies.service.IMainService");
				String _arg0;
				_arg0 = data.readString();
				this.showMessage(_arg0);
				reply.writeNoException();
				return true;
			}
		}
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * These codes must stay in step with the ones MainServiceProxy sends; changing one on only one
	 * side routes calls to the wrong method.
	 */
	static final int	TRANSACTION_registerCallback	= IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int	TRANSACTION_unregisterCallback	= IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int	TRANSACTION_showMessage			= IBinder.FIRST_CALL_TRANSACTION + 2;
}
