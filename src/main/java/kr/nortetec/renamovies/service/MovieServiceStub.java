package kr.nortetec.renamovies.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Server side of IMovieService: it unmarshals each call and dispatches it to the subclass
 * (FfmpegConverter). The descriptor must match MovieServiceProxy's, or enforceInterface throws.
 */
public abstract class MovieServiceStub extends Binder implements IMovieService {
	static final String	DESCRIPTOR	= "kr.nortetec.renamovies.service.IMovieService";

	public MovieServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static IMovieService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
		// A caller in the same process gets this object itself, and any other caller gets a proxy.
		if (iin != null && iin instanceof IMovieService) {
			return ((IMovieService) iin);
		}
		return new MovieServiceProxy(obj);
	}

	/**
	 * MovieCallback declares no calls, so a received binder is only wrapped; RemoteCallbackList keys
	 * its entries by asBinder(), so a register and an unregister of the same binder meet. A null
	 * binder becomes a null callback.
	 */
	private static MovieCallback asCallback(final IBinder obj) {
		if (obj == null) {
			return null;
		}
		return new MovieCallback() {
			public IBinder asBinder() {
				return obj;
			}
		};
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				MovieCallback _arg0;
				_arg0 = asCallback(data.readStrongBinder());
				this.registerCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				MovieCallback _arg0;
				_arg0 = asCallback(data.readStrongBinder());
				this.unregisterCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_finishBuffer: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.finishBuffer();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_startConversion: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				String _arg4 = data.readString();
				String _arg5 = data.readString();
				boolean _arg6 = (0 != data.readInt());
				String _arg7 = data.readString();
				boolean _arg8 = (0 != data.readInt());
				boolean _arg9 = (0 != data.readInt());
				float _arg10 = data.readFloat();
				boolean _result = this.startConversion(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_openBuffer: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				boolean _result = this.openBuffer(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setSourcePath: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				boolean _result = this.setSourcePath(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setSourcePathWithIndex: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				boolean _result = this.setSourcePathWithIndex(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_trimAudio: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				float _arg3 = data.readFloat();
				boolean _arg4 = (0 != data.readInt());
				int _arg5 = data.readInt();
				boolean _result = this.trimAudio(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setRange: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				boolean _result = this.setRange(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setAspectRatioToVideo: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				boolean _arg4 = (0 != data.readInt());
				boolean _result = this.setAspectRatioToVideo(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setQualityOptions: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				boolean _arg4 = (0 != data.readInt());
				int _arg5 = data.readInt();
				boolean _result = this.setQualityOptions(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_startFullConversion: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				boolean _arg4 = (0 != data.readInt());
				int _arg5 = data.readInt();
				int _arg6 = data.readInt();
				float _arg7 = data.readFloat();
				String _arg8 = data.readString();
				String _arg9 = data.readString();
				boolean _arg10 = (0 != data.readInt());
				boolean _result = this.startFullConversion(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setAudioOptions: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				double _arg4 = data.readDouble();
				boolean _arg5 = (0 != data.readInt());
				boolean _arg6 = (0 != data.readInt());
				boolean _result = this.setAudioOptions(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setEncodeOptions: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				double _arg5 = data.readDouble();
				float _arg6 = data.readFloat();
				int _arg7 = data.readInt();
				boolean _arg8 = (0 != data.readInt());
				boolean _arg9 = (0 != data.readInt());
				boolean _result = this.setEncodeOptions(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setBitrateOptions: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				int _arg5 = data.readInt();
				boolean _arg6 = (0 != data.readInt());
				boolean _result = this.setBitrateOptions(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setOutputPaths: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				boolean _result = this.setOutputPaths(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setOutputSizes: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				int _arg5 = data.readInt();
				boolean _result = this.setOutputSizes(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setPlaylist: {
				data.enforceInterface(DESCRIPTOR);
				List<String> _arg0 = data.createStringArrayList();
				String _arg1 = data.readString();
				boolean _arg2 = (0 != data.readInt());
				String _arg3 = data.readString();
				boolean _result = this.setPlaylist(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_stopConversion: {
				data.enforceInterface(DESCRIPTOR);
				this.stopConversion();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_writeBuffer: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				boolean _result = this.writeBuffer(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_startTrimConversion: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				boolean _arg4 = (0 != data.readInt());
				int _arg5 = data.readInt();
				int _arg6 = data.readInt();
				float _arg7 = data.readFloat();
				String _arg8 = data.readString();
				String _arg9 = data.readString();
				boolean _arg10 = (0 != data.readInt());
				boolean _result = this.startTrimConversion(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setTrimOutputPath: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				boolean _result = this.setTrimOutputPath(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_setTrimRange: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				boolean _result = this.setTrimRange(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
		}
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * These codes form the contract with MovieServiceProxy and follow IMovieService's order, so
	 * reordering them routes calls to the wrong method.
	 */
	static final int	TRANSACTION_registerCallback		= IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int	TRANSACTION_unregisterCallback		= IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int	TRANSACTION_finishBuffer			= IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int	TRANSACTION_startConversion			= IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int	TRANSACTION_openBuffer				= IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int	TRANSACTION_setSourcePath			= IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int	TRANSACTION_setSourcePathWithIndex	= IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int	TRANSACTION_trimAudio				= IBinder.FIRST_CALL_TRANSACTION + 7;
	static final int	TRANSACTION_setRange				= IBinder.FIRST_CALL_TRANSACTION + 8;
	static final int	TRANSACTION_setAspectRatioToVideo	= IBinder.FIRST_CALL_TRANSACTION + 9;
	static final int	TRANSACTION_setQualityOptions		= IBinder.FIRST_CALL_TRANSACTION + 10;
	static final int	TRANSACTION_startFullConversion		= IBinder.FIRST_CALL_TRANSACTION + 11;
	static final int	TRANSACTION_setAudioOptions			= IBinder.FIRST_CALL_TRANSACTION + 12;
	static final int	TRANSACTION_setEncodeOptions		= IBinder.FIRST_CALL_TRANSACTION + 13;
	static final int	TRANSACTION_setBitrateOptions		= IBinder.FIRST_CALL_TRANSACTION + 14;
	static final int	TRANSACTION_setOutputPaths			= IBinder.FIRST_CALL_TRANSACTION + 15;
	static final int	TRANSACTION_setOutputSizes			= IBinder.FIRST_CALL_TRANSACTION + 16;
	static final int	TRANSACTION_setPlaylist				= IBinder.FIRST_CALL_TRANSACTION + 17;
	static final int	TRANSACTION_stopConversion			= IBinder.FIRST_CALL_TRANSACTION + 18;
	static final int	TRANSACTION_writeBuffer				= IBinder.FIRST_CALL_TRANSACTION + 19;
	static final int	TRANSACTION_startTrimConversion		= IBinder.FIRST_CALL_TRANSACTION + 20;
	static final int	TRANSACTION_setTrimOutputPath		= IBinder.FIRST_CALL_TRANSACTION + 21;
	static final int	TRANSACTION_setTrimRange			= IBinder.FIRST_CALL_TRANSACTION + 22;
}
