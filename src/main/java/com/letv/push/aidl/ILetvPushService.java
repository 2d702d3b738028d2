/*
 * Defines the cross-process push-service contract with four calls: register, send a peer-to-peer
 * message, unregister one app, and unregister all for a package. Each call carries a callback
 * binder. On the calling side, Proxy writes the descriptor token and the arguments into a Parcel
 * and sends them under a numbered transaction. On the service side, Stub.onTransact checks the
 * token, reads the arguments in the same order and calls the implementation. Both sides must keep
 * the same argument order and the same transaction numbers.
 */
package com.letv.push.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILetvPushService extends IInterface {

	/**
	 * The callback may be null. It crosses the process boundary as a binder, so the service can
	 * report results back to the caller.
	 */
	public abstract void onRegister(String appId, String userId,
			IActionCallBack aidl) throws RemoteException;

	/**
	 * The first parameter, named aidl, is the message sent as one string. callBack receives the
	 * outcome.
	 */
	public abstract void sendP2PMsg(String aidl, IActionCallBack callBack)
			throws RemoteException;

	public abstract void onUnRegister(String appId, String userId,
			IActionCallBack aidl) throws RemoteException;

	public abstract void onUnRegisterAll(String pkgName, IActionCallBack aidl)
			throws RemoteException;

	abstract class Stub extends Binder implements ILetvPushService {
		/**
		 * The interface token. Proxy writes it at the start of every request and onTransact
		 * enforces it, so both sides must use the same string.
		 */
		private static final String DESCRIPTOR = "com.letv.push.aidl.ILetvPushService";

		/**
		 * The four codes are consecutive from FIRST_CALL_TRANSACTION. Reordering or inserting a
		 * code renumbers the calls that follow, so proxy and stub must change together.
		 */
		static final int TRANSACTION_onRegister = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_sendP2PMsg = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onUnRegister = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onUnRegisterAll = (IBinder.FIRST_CALL_TRANSACTION + 3);

		public Stub() {
			// Registering this object under the descriptor lets queryLocalInterface return it
			// directly when the caller is in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * 
		 * 用于将服务端的Ibinder对象转换成客户端所需的AIDL接口类型的对象。
		 * 
		 * @param iBinder
		 *            服务端Ibinder对象
		 * @return 如果IBinder本身为空返回null，如果客户端和服务端都在同一进程中，那么此方法返回的就是服务端stub对象本身，否则返回的是stub.proxy对象。
		 */
		public static ILetvPushService asInterface(IBinder iBinder) {
			if ((iBinder == null)) {
				return null;
			}
			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			// A local match is returned as is, so same-process calls skip Parcel marshalling
			// entirely.
			if (((iInterface != null) && (iInterface instanceof ILetvPushService))) {
				return ((ILetvPushService) iInterface);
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
			// Answers the framework's descriptor query with the interface token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onRegister: {
				// enforceInterface throws a SecurityException if the token does not match
				// DESCRIPTOR, so mismatched callers never reach the implementation.
				data.enforceInterface(DESCRIPTOR);
				String arg0;
				arg0 = data.readString();
				String arg1;
				arg1 = data.readString();
				IActionCallBack arg2;
				// A null binder written by Proxy is read back here and converted to a null
				// callback.
				arg2 = IActionCallBack.Stub.asInterface(data.readStrongBinder());

				this.onRegister(arg0, arg1, arg2);
				// Writes a success marker into the reply. On the calling side, Proxy's
				// readException reads it and returns normally.
				reply.writeNoException();
				return true;

			}
			case TRANSACTION_sendP2PMsg: {
				data.enforceInterface(DESCRIPTOR);
				String arg0;
				arg0 = data.readString();
				IActionCallBack arg1;
				arg1 = IActionCallBack.Stub.asInterface(data.readStrongBinder());
				this.sendP2PMsg(arg0, arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onUnRegister: {
				data.enforceInterface(DESCRIPTOR);

				String arg0;
				arg0 = data.readString();
				String arg1;
				arg1 = data.readString();
				IActionCallBack arg2;
				arg2 = IActionCallBack.Stub.asInterface(data.readStrongBinder());
				this.onUnRegister(arg0, arg1, arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onUnRegisterAll: {
				data.enforceInterface(DESCRIPTOR);

				String arg0;
				arg0 = data.readString();
				IActionCallBack arg1;
				arg1 = IActionCallBack.Stub.asInterface(data.readStrongBinder());
				this.onUnRegisterAll(arg0, arg1);
				reply.writeNoException();
				return true;
			}
			}

			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flag);

		}

		private static class Proxy implements ILetvPushService {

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
			public void onRegister(String appId, String userId,
					IActionCallBack aidl) throws RemoteException {
				// Each obtained Parcel is recycled in the finally block, even when transact
				// throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(appId);
					_data.writeString(userId);
					_data.writeStrongBinder(aidl != null ? aidl.asBinder()
							: null);
					// Flag 0 makes a two-way call: the caller blocks until the service has run the
					// method and replied.
					mRemote.transact(TRANSACTION_onRegister, _data, _reply, 0);
					// Rethrows on the calling side any exception that the service wrote into the
					// reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sendP2PMsg(String aidl, IActionCallBack callBack)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(aidl);
					_data.writeStrongBinder(callBack != null ? callBack
							.asBinder() : null);
					mRemote.transact(TRANSACTION_sendP2PMsg, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onUnRegister(String appId, String userId,
					IActionCallBack aidl) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(appId);
					_data.writeString(userId);
					_data.writeStrongBinder(aidl != null ? aidl.asBinder()
							: null);
					mRemote.transact(TRANSACTION_onUnRegister, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onUnRegisterAll(String pkgName, IActionCallBack aidl)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(pkgName);
					_data.writeStrongBinder(aidl != null ? aidl.asBinder()
							: null);
					mRemote.transact(TRANSACTION_onUnRegisterAll, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}
	}

}
