/*
 * Binder contract with three callbacks, each carrying one string. Stub is the receiving side: it
 * registers itself under DESCRIPTOR, and onTransact checks the interface token, reads the string
 * and calls the matching method. asInterface returns the local object when the binder is in this
 * process; otherwise it wraps the binder in Proxy. Proxy writes the token and string into a
 * Parcel, sends the transaction code and waits for the reply.
 */
package com.letv.push.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the push service hands back the status code of a register,
 * unregister or send call.
 */
public interface IActionCallBack extends IInterface {

	public abstract void onRegisterCallBack(String statusCode) throws RemoteException;

	public abstract void onUnRegisterCallBack(String statusCode) throws RemoteException;

	public abstract void onSendMsgCallBack(String statusCode) throws RemoteException;

	abstract class Stub extends Binder implements IActionCallBack {
		private static final String DESCRIPTOR = "com.letv.push.aidl.IActionCallBack";

		/**
		 * Codes start at FIRST_CALL_TRANSACTION in method order. Both sides must agree on these
		 * numbers for calls across processes to reach the right method.
		 */
		static final int TRANSACTION_onRegisterCallBack = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onUnRegisterCallBack = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onSendMsgCallBack = (IBinder.FIRST_CALL_TRANSACTION + 2);

		public Stub() {
			// attachInterface lets queryLocalInterface on this binder return this object, which
			// asInterface relies on for same-process calls.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IActionCallBack asInterface(IBinder iBinder) {
			if ((iBinder == null)) {
				return null;
			}
			// Non-null only for a local binder attached with this descriptor; a remote binder
			// gives null and gets a Proxy.
			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			if (((iInterface != null) && (iInterface instanceof IActionCallBack))) {
				return ((IActionCallBack) iInterface);
			}
			return new Proxy(iBinder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// A request for the descriptor, answered without a token check.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onRegisterCallBack: {
				// enforceInterface throws SecurityException when the caller's token does not match
				// DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				this.onRegisterCallBack(data.readString());
				// Writes the no-exception header that the Proxy's readException consumes.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onUnRegisterCallBack: {
				data.enforceInterface(DESCRIPTOR);
				this.onUnRegisterCallBack(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onSendMsgCallBack: {
				data.enforceInterface(DESCRIPTOR);
				this.onSendMsgCallBack(data.readString());
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flag);
		}

		private static class Proxy implements IActionCallBack {

			private IBinder mRemote;

			Proxy(IBinder iBinder) {
				this.mRemote = iBinder;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onRegisterCallBack(String statusCode) throws RemoteException {
				transact(TRANSACTION_onRegisterCallBack, statusCode);
			}

			@Override
			public void onUnRegisterCallBack(String statusCode) throws RemoteException {
				transact(TRANSACTION_onUnRegisterCallBack, statusCode);
			}

			@Override
			public void onSendMsgCallBack(String statusCode) throws RemoteException {
				transact(TRANSACTION_onSendMsgCallBack, statusCode);
			}

			private void transact(int code, String statusCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(statusCode);
					// Flag 0 makes the call two-way: it blocks until the remote onTransact
					// returns.
					mRemote.transact(code, _data, _reply, 0);
					// Rethrows on this side any exception the remote wrote into the reply.
					_reply.readException();
				} finally {
					// Both parcels go back to the pool even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

}
