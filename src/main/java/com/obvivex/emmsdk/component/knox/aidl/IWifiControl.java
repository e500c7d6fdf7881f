/*
 * Binder IPC contract for a single boolean call: asInterface returns the local implementation or a
 * Proxy, the Proxy parcels the interface token and the flag as 1 or 0 under the setWifiEnabled
 * code, and Stub.onTransact checks the token, calls the implementation and replies with a
 * no-exception marker followed by the result.
 */
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWifiControl extends IInterface {
	
	boolean setWifiEnabled(boolean flag);
	
	abstract class Stub extends Binder implements IWifiControl {
		
		private static final String DESCRIPTOR = "com.obvivex.emmsdk.component.knox.aidl.IWifiControl";
		
		/**
		 * The only method code; INTERFACE_TRANSACTION and unknown codes are handled separately in
		 * onTransact.
		 */
		static final int TRANSACTION_setWifiEnabled = IBinder.FIRST_CALL_TRANSACTION;
		
		/* 将自己转换为 IWifiControl 的对象并返回 */
		public static IWifiControl asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IWifiControl) {
				return (IWifiControl) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) 
			throws RemoteException {
			switch (code) {
				case TRANSACTION_setWifiEnabled: {
					data.enforceInterface(DESCRIPTOR);
					// Any non-zero int reads as true, matching the Proxy's 1 or 0.
					boolean result = setWifiEnabled(data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(result ? 1 : 0);
					return true;
				}
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/* 接口方法未声明受检异常，原样抛出 RemoteException */
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
		
		static final class Proxy implements IWifiControl {
			
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}
			
			@Override
			public boolean setWifiEnabled(boolean flag) {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(flag ? 1 : 0);
					mRemote.transact(TRANSACTION_setWifiEnabled, data, reply, 0);
					// Must come before readInt because the Stub writes the no-exception marker
					// first.
					reply.readException();
					result = reply.readInt() != 0;
				} catch (RemoteException e) {
					throw rethrow(e);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}
		}
	}
}
