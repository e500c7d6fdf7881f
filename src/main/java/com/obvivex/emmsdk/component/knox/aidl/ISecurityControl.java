/*
 * Defines a Binder IPC contract with three boolean setters and one no-argument call, plus the Stub
 * and Proxy that carry it between processes. Callers get an instance from asInterface; across
 * processes that is a Proxy, which writes the interface token and arguments into a Parcel, sends a
 * transaction code and reads the reply. On the service side, Stub.onTransact matches the code,
 * checks the token, calls the concrete implementation and writes the reply. Both sides must write
 * and read each Parcel in the same order.
 */
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISecurityControl extends IInterface {
	
	public boolean setActive(boolean flag);
	
	public void activate();

	public boolean setBlocked(boolean flag);
	
	public boolean setLocked(boolean flag);
	
	/**
	 *  声明一个Binder的实现
	 *
	 */
	public static abstract class Stub extends Binder implements ISecurityControl {
		
		/**
		 * Written by each Proxy call and checked by enforceInterface, which throws on a mismatch;
		 * asInterface also uses it as the key for a local implementation.
		 */
		private static final String DESCRIPTOR = "com.obvivex.emmsdk.component.knox.aidl.ISecurityControl";
		
		/**
		 * Both ends must agree on each code; a changed value routes a call to a different method
		 * or to super.onTransact.
		 */
		static final int TRANSACTION_setActive = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_activate = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_setBlocked = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setLocked = IBinder.FIRST_CALL_TRANSACTION + 3;
		
		/* 将自己转换为 ISecurityControl 的对象并返回 */
		public static ISecurityControl asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISecurityControl) {
				return (ISecurityControl) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) 
			throws RemoteException {
			// A boolean travels as an int, so any non-zero value reads as true; returning true
			// marks the code as handled.
			switch (code) {
			case TRANSACTION_setActive: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = setActive(data.readInt() != 0);
				// Must precede the result, since the Proxy calls readException before readInt.
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_activate: {
				data.enforceInterface(DESCRIPTOR);
				activate();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setBlocked: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = setBlocked(data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_setLocked: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = setLocked(data.readInt() != 0);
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
		
		static final class Proxy implements ISecurityControl {
			
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public boolean setActive(boolean flag) {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(flag ? 1 : 0);
					mRemote.transact(TRANSACTION_setActive, data, reply, 0);
					// Rethrows an exception recorded by the service before the result is read.
					reply.readException();
					result = reply.readInt() != 0;
				} catch (RemoteException e) {
					throw rethrow(e);
				} finally {
					// Both Parcels return to the pool whether the call succeeded or threw.
					reply.recycle();
					data.recycle();
				}
				return result;
			}
			
			@Override
			public void activate() {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_activate, data, reply, 0);
					reply.readException();
				} catch (RemoteException e) {
					throw rethrow(e);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean setBlocked(boolean flag) {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(flag ? 1 : 0);
					mRemote.transact(TRANSACTION_setBlocked, data, reply, 0);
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

			@Override
			public boolean setLocked(boolean flag) {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(flag ? 1 : 0);
					mRemote.transact(TRANSACTION_setLocked, data, reply, 0);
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
