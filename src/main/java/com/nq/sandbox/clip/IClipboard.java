/*
 * Defines a Binder interface with five clipboard calls, plus the two ends that carry those calls
 * between processes. A caller gets an IClipboard from asInterface. Inside the Stub's own process
 * this is the local object. Anywhere else it is a Proxy, which writes each call into a Parcel and
 * sends it through transact. The Stub's onTransact reads that Parcel back, runs the matching
 * method and writes the answer into the reply. Both ends must agree on the descriptor, on each
 * method's transaction code and on the order in which values are written and read.
 */
package com.nq.sandbox.clip;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * No method here declares RemoteException. The Proxy turns Binder failures into unchecked throws
 * through rethrow, so callers meet them as runtime exceptions.
 */
public interface IClipboard extends IInterface {
    void setPrimaryClip(ClipData clipData);
    ClipData getPrimaryClip();
    boolean hasPrimaryClip();
    ClipDescription getPrimaryClipDescription();
    boolean hasClipboardText();

    public static abstract class Stub extends Binder implements IClipboard {
        /**
         * Every Proxy call writes this token first, and every onTransact case checks it with
         * enforceInterface. A different string on either side makes that check throw, so both ends
         * must use the same value.
         */
        private static final String DESCRIPTOR = "com.nq.sandbox.clip.IClipboard";
        /**
         * Each code pairs a method with its onTransact case. Proxy and Stub must use the same
         * numbers; changing one side alone would send a call to a different method.
         */
        static final int TRANSACTION_setPrimaryClip = 1;
        static final int TRANSACTION_getPrimaryClip = 2;
        static final int TRANSACTION_hasPrimaryClip = 3;
        static final int TRANSACTION_getPrimaryClipDescription = 4;
        static final int TRANSACTION_hasClipboardText = 5;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it, so callers in the same process call it directly without
            // parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local Stub when queryLocalInterface finds one.
         * Otherwise it returns a new Proxy around the binder, so each call with a remote binder
         * creates a fresh Proxy.
         */
        public static IClipboard asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IClipboard) ? (IClipboard) iin : new IClipboard.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads arguments in the order the Proxy wrote them, calls the
         * implementation and writes the exception header before any result, because the Proxy
         * reads that header first. Unknown codes fall through to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_setPrimaryClip:
                    data.enforceInterface(DESCRIPTOR);
                    ClipData newClip;
                    // A leading int says whether a ClipData follows. A 0 means the caller passed
                    // null, so nothing more is read and setPrimaryClip receives null.
                    if (data.readInt() != 0) {
                        newClip = (ClipData) ClipData.CREATOR.createFromParcel(data);
                    } else {
                        newClip = null;
                    }

                    this.setPrimaryClip(newClip);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPrimaryClip:
                    data.enforceInterface(DESCRIPTOR);
                    ClipData primaryClip = this.getPrimaryClip();
                    reply.writeNoException();
                    if (primaryClip != null) {
                        reply.writeInt(1);
                        // A leading 1 tells the Proxy that a ClipData follows, and 0 that the
                        // result is null. PARCELABLE_WRITE_RETURN_VALUE marks the write as a
                        // return value.
                        primaryClip.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_hasPrimaryClip:
                    data.enforceInterface(DESCRIPTOR);
                    boolean hasClip = this.hasPrimaryClip();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false. The Proxy treats any
                    // nonzero value as true.
                    reply.writeInt(hasClip ? 1 : 0);
                    return true;
                case TRANSACTION_getPrimaryClipDescription:
                    data.enforceInterface(DESCRIPTOR);
                    ClipDescription description = this.getPrimaryClipDescription();
                    reply.writeNoException();
                    if (description != null) {
                        reply.writeInt(1);
                        description.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_hasClipboardText:
                    data.enforceInterface(DESCRIPTOR);
                    boolean hasText = this.hasClipboardText();
                    reply.writeNoException();
                    reply.writeInt(hasText ? 1 : 0);
                    return true;
                // Replies with the descriptor string alone, without enforceInterface or an
                // exception header, so a caller can ask which interface this binder serves.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // At each call site T is inferred as RuntimeException, so a checked RemoteException
            // passes the compiler. The RuntimeException return type only lets callers write throw
            // rethrow(e), which ends the path for definite assignment of _result.
            throw (T) thrown;
        }

        /**
         * Client end used when the binder lives in another process. It keeps no state besides the
         * remote binder.
         */
        static class Proxy implements IClipboard {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void setPrimaryClip(ClipData clip) {
                // Both parcels come from the shared pool and are handed back in finally, even when
                // transact or a read throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Writes the token, then the null flag, then the clip, which is the same order
                    // the setPrimaryClip case reads them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (clip != null) {
                        _data.writeInt(1);
                        clip.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    this.mRemote.transact(IClipboard.Stub.TRANSACTION_setPrimaryClip, _data, _reply, 0);
                    // Rethrows here any exception the Stub wrote in place of writeNoException. It
                    // must run before any result is read, since the header comes first in the
                    // reply.
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public ClipData getPrimaryClip() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ClipData _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(IClipboard.Stub.TRANSACTION_getPrimaryClip, _data, _reply, 0);
                    _reply.readException();
                    // A 0 flag means the remote getPrimaryClip returned null, so no ClipData bytes
                    // follow and null is returned.
                    if (_reply.readInt() != 0) {
                        _result = (ClipData) ClipData.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean hasPrimaryClip() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(IClipboard.Stub.TRANSACTION_hasPrimaryClip, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 the Stub writes.
                    _result = 0 != _reply.readInt();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public ClipDescription getPrimaryClipDescription() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                ClipDescription _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(IClipboard.Stub.TRANSACTION_getPrimaryClipDescription, _data, _reply, 0);
                    _reply.readException();
                    // Same flag scheme as getPrimaryClip: 1 means a ClipDescription follows, and 0
                    // gives null.
                    if (_reply.readInt() != 0) {
                        _result = (ClipDescription) ClipDescription.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean hasClipboardText() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(IClipboard.Stub.TRANSACTION_hasClipboardText, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds only the exception header and one int.
                    _result = 0 != _reply.readInt();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
