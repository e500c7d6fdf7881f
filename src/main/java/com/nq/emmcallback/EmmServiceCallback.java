/*
 * Java side of a Binder callback channel, in the shape of an AIDL-generated interface: a service
 * process reports codes, status, warnings, messages and events to a client. The caller goes
 * through EmmServiceCallbackProxy, which packs the arguments into a Parcel and sends a numbered
 * transaction. In the receiving process, EmmServiceCallbackStub.onTransact unpacks the Parcel and
 * calls the matching notify method on the concrete subclass. Both sides must agree on the
 * descriptor string, the transaction codes 1 to 7 and the order of the arguments.
 */
package com.nq.emmcallback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EmmServiceCallback extends IInterface {
   void notifyCode(int code);

   void notifyStatus(int status, String msg);

   void notifyMessage(String msg);

   void notifyWarning(int warning, String msg) throws RemoteException;

   void notifyInfo(String msg);

   void notifyDebug(String msg);

   void notifyEvent(String name);

   /**
    * Receiving side: a subclass supplies the seven notify methods, and Binder delivers each
    * incoming call to onTransact on a binder thread.
    */
   abstract class EmmServiceCallbackStub extends Binder implements EmmServiceCallback {
      /**
       * Returns null for a null binder. For a binder in the same process that was registered with
       * this descriptor, it returns that object so calls skip parceling. Otherwise it wraps the
       * binder in a new proxy, so each call crosses processes.
       */
      public static EmmServiceCallback asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("com.nq.sdk.IEmmServiceCallback");
            return(EmmServiceCallback)(iin != null && iin instanceof EmmServiceCallback?(EmmServiceCallback)iin:new EmmServiceCallbackProxy(binder));
         }
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1:
            // Rejects a Parcel whose leading token is not this descriptor, so a transaction meant
            // for another interface is not mistaken for a callback.
            data.enforceInterface("com.nq.sdk.IEmmServiceCallback");
            String _arg0 = data.readString();
            this.notifyMessage(_arg0);
            // Marks the reply as successful, so the proxy's readException returns normally.
            reply.writeNoException();
            return true;
         case 2:
            data.enforceInterface("com.nq.sdk.IEmmServiceCallback");
            String _arg01 = data.readString();
            this.notifyInfo(_arg01);
            reply.writeNoException();
            return true;
         case 3:
            data.enforceInterface("com.nq.sdk.IEmmServiceCallback");
            String _arg02 = data.readString();
            this.notifyDebug(_arg02);
            reply.writeNoException();
            return true;
         case 4:
            data.enforceInterface("com.nq.sdk.IEmmServiceCallback");
            int _arg03 = data.readInt();
            this.notifyCode(_arg03);
            reply.writeNoException();
            return true;
         case 5:
            data.enforceInterface("com.nq.sdk.IEmmServiceCallback");
            int _arg04 = data.readInt();
            String _arg1 = data.readString();
            this.notifyStatus(_arg04, _arg1);
            reply.writeNoException();
            return true;
         case 6:
            data.enforceInterface("com.nq.sdk.IEmmServiceCallback");
            int _arg05 = data.readInt();
            String _arg11 = data.readString();
            this.notifyWarning(_arg05, _arg11);
            reply.writeNoException();
            return true;
         case 7:
            data.enforceInterface("com.nq.sdk.IEmmServiceCallback");
            String _arg06 = data.readString();
            this.notifyEvent(_arg06);
            reply.writeNoException();
            return true;
         // This code is answered with the descriptor and no token check, which lets a remote
         // caller ask which interface the binder implements.
         case 1598968902:
            reply.writeString("com.nq.sdk.IEmmServiceCallback");
            return true;
         default:
            // Any code outside those handled above goes to Binder's default handling instead of
            // reaching a notify method.
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Calling side: each method sends one synchronous transaction to the remote binder and waits
       * for its reply.
       */
      static final class EmmServiceCallbackProxy implements EmmServiceCallback {
         /**
          * Binder of the receiving process; it is set once in the constructor and also returned by
          * asBinder.
          */
         private IBinder remote;

         EmmServiceCallbackProxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public final IBinder asBinder() {
            return this.remote;
         }

         @Override
         public final void notifyMessage(String msg) {
            try {
               // Both Parcels come from a shared pool. The finally block returns them even when
               // transact or readException throws.
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();

               try {
                  // The token must be written first because the stub's enforceInterface reads it
                  // before any argument.
                  _data.writeInterfaceToken("com.nq.sdk.IEmmServiceCallback");
                  _data.writeString(msg);
                  // Flag 0 makes this a two-way call: the thread blocks until the receiver's
                  // onTransact has run and filled the reply.
                  this.remote.transact(1, _data, _reply, 0);
                  // Rethrows on this side an exception that the receiving side recorded in the
                  // reply instead of a normal result.
                  _reply.readException();
               } finally {
                  _reply.recycle();
                  _data.recycle();
               }
            } catch (RemoteException e) {
               // The interface methods (notifyWarning aside) declare no checked exceptions, yet a dead or failed remote
               // still reaches the caller as a RemoteException. The throw statement only lets the
               // compiler treat this line as ending the method.
               throw sneakyThrow(e);
            }
         }

         @Override
         public final void notifyInfo(String msg) {
            try {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();

               try {
                  _data.writeInterfaceToken("com.nq.sdk.IEmmServiceCallback");
                  _data.writeString(msg);
                  // Code 2 must match the notifyInfo case in onTransact, as each proxy method's
                  // code must match its stub case.
                  this.remote.transact(2, _data, _reply, 0);
                  _reply.readException();
               } finally {
                  _reply.recycle();
                  _data.recycle();
               }
            } catch (RemoteException e) {
               throw sneakyThrow(e);
            }
         }

         @Override
         public final void notifyDebug(String msg) {
            try {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();

               try {
                  _data.writeInterfaceToken("com.nq.sdk.IEmmServiceCallback");
                  _data.writeString(msg);
                  this.remote.transact(3, _data, _reply, 0);
                  _reply.readException();
               } finally {
                  _reply.recycle();
                  _data.recycle();
               }
            } catch (RemoteException e) {
               throw sneakyThrow(e);
            }
         }

         @Override
         public final void notifyCode(int code) {
            try {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();

               try {
                  _data.writeInterfaceToken("com.nq.sdk.IEmmServiceCallback");
                  // Only the int goes in after the token; the stub's case 4 reads a single int.
                  _data.writeInt(code);
                  this.remote.transact(4, _data, _reply, 0);
                  _reply.readException();
               } finally {
                  _reply.recycle();
                  _data.recycle();
               }
            } catch (RemoteException e) {
               throw sneakyThrow(e);
            }
         }

         @Override
         public final void notifyStatus(int status, String msg) {
            try {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();

               try {
                  _data.writeInterfaceToken("com.nq.sdk.IEmmServiceCallback");
                  _data.writeInt(status);
                  _data.writeString(msg);
                  // Status is written before msg, the same order case 5 in onTransact reads them.
                  this.remote.transact(5, _data, _reply, 0);
                  _reply.readException();
               } finally {
                  _reply.recycle();
                  _data.recycle();
               }
            } catch (RemoteException e) {
               throw sneakyThrow(e);
            }
         }

         @Override
         public final void notifyWarning(int warning, String msg) {
            try {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();

               try {
                  _data.writeInterfaceToken("com.nq.sdk.IEmmServiceCallback");
                  _data.writeInt(warning);
                  _data.writeString(msg);
                  // Same int-then-string layout as notifyStatus, but under code 6, so the receiver
                  // routes it to notifyWarning instead.
                  this.remote.transact(6, _data, _reply, 0);
                  _reply.readException();
               } finally {
                  _reply.recycle();
                  _data.recycle();
               }
            } catch (RemoteException e) {
               throw sneakyThrow(e);
            }
         }

         @Override
         public final void notifyEvent(String name) {
            try {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();

               try {
                  _data.writeInterfaceToken("com.nq.sdk.IEmmServiceCallback");
                  _data.writeString(name);
                  // Code 7 carries only the event name as a string.
                  this.remote.transact(7, _data, _reply, 0);
                  _reply.readException();
               } finally {
                  _reply.recycle();
                  _data.recycle();
               }
            } catch (RemoteException e) {
               throw sneakyThrow(e);
            }
         }

         // Rethrows a checked exception without declaring it.
         @SuppressWarnings("unchecked")
         private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Because of type erasure the cast to T is not checked at run time, so the original
            // Throwable is thrown unchanged. The RuntimeException return type lets callers write
            // throw sneakyThrow(e) so the compiler sees the path as ending.
            throw (T) thrown;
         }
      }
   }
}
