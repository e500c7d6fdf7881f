/*
 * Defines a Binder callback through which another process reports a parcelled IpcResult, a
 * progress step, or an error code and message. Stub runs in the receiving process: onTransact
 * unpacks each incoming transaction by its code and calls the matching method, while asInterface
 * gives callers either the local object or a Proxy. Proxy runs in the sending process and packs
 * the same arguments, so the write order in Proxy and the read order in Stub must stay in step.
 * Every Proxy call is sent one-way and carries no reply.
 */
package com.alibaba.android.dingtalk.userbase.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.android.dingtalkbase.bizframework.ipc.IpcResult;

public interface IApiEventListener extends IInterface {
  void onResult(IpcResult result) throws RemoteException;

  void onProgress(IpcResult result, int progress)
    throws RemoteException;

  void onError(String code, String message)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IApiEventListener
  {
    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface find it in the same
      // process, so asInterface can skip the Proxy.
      attachInterface(this, "com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
    }

    public static IApiEventListener asInterface(IBinder obj)
    {
      IApiEventListener listener;
      if (obj == null)
        listener = null;
      else
      {
        IInterface iin = obj.queryLocalInterface("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
        // If the binder lives in this process, the object itself is returned and calls are direct;
        // otherwise each call is marshalled through a new Proxy. A null binder yields a null
        // listener.
        listener = iin != null && iin instanceof IApiEventListener ? (IApiEventListener) iin : new Proxy(obj);
      }
      return listener;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean result = true;
      switch (code)
      {
      case 1:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
          IpcResult _arg0;
          // A leading int flags whether an IpcResult follows: nonzero means one was written, zero
          // means the sender passed null.
          if (data.readInt() != 0)
          {
            _arg0 = IpcResult.CREATOR.createFromParcel(data);
          }
          else
            _arg0 = null;
          onResult(_arg0);
          break;
        }
      case 2:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
          IpcResult _arg0;
          if (data.readInt() != 0)
          {
            _arg0 = IpcResult.CREATOR.createFromParcel(data);
          }
          else
            _arg0 = null;
          // progress is read after the result because Proxy.onProgress writes it last.
          int _arg1 = data.readInt();
          onProgress(_arg0, _arg1);
          break;
        }
      case 3:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
          String _arg0_1 = data.readString();
          String _arg1_1 = data.readString();
          onError(_arg0_1, _arg1_1);
          break;
        }
      // This code is IBinder.INTERFACE_TRANSACTION; the descriptor is written back so the caller
      // can check which interface this binder implements.
      case 1598968902:
        reply.writeString("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
        break;
      default:
        result = super.onTransact(code, data, reply, flags);
        break;
      }
      return result;
    }

    static class Proxy
      implements IApiEventListener
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      @Override
      public void onResult(IpcResult data) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
          if (data != null)
          {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flag 1 makes the call one-way: transact returns without waiting and no reply parcel is
          // used, which is why Stub writes nothing to reply for codes 1 to 3.
          this.mRemote.transact(1, _data, null, 1);
          return;
        }
        finally
        {
          // Recycling in finally returns the parcel to the pool even when transact throws.
          _data.recycle();
        }
      }

      @Override
      public void onProgress(IpcResult data, int progress) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
          if (data != null)
          {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(progress);
          this.mRemote.transact(2, _data, null, 1);
          return;
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void onError(String code, String msg) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
          _data.writeString(code);
          _data.writeString(msg);
          this.mRemote.transact(3, _data, null, 1);
          return;
        }
        finally
        {
          _data.recycle();
        }
      }
    }
  }
}
