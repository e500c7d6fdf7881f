/*
 * Defines a Binder interface with eight calls that exchange a_2 objects, ClipDataRecord objects,
 * int indices, int results and booleans, together with a Stub that serves them and a Proxy that
 * sends them. A caller obtains the interface through asInterface, which gives the local Stub
 * inside its own process and a Proxy elsewhere. Each Proxy method writes the interface token, then
 * an index or a null-flagged object, sends this under its transaction code, and reads the
 * exception header before the result. onTransact reads in exactly that order. The Stub's
 * implementation decides what indices, bounds and int results mean.
 */
package com.nq.sandbox.clip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import android.a.a.a.a_2;
import com.sandbox.clip.data.model.record.ClipDataRecord;

/**
 * None of these methods declares RemoteException. The Proxy rethrows Binder failures unchecked,
 * which is why MLevelClipboardExManager wraps each call in catch (Exception).
 */
public interface IClipboardEx extends IInterface {
    a_2 getData(int index);
    int getDataListSize();
    boolean hasData(int index);
    boolean setData(a_2 clipData);
    boolean hasDataOf(int dataOf);
    int setClipData(ClipDataRecord clipDataRecord);
    int getCount();
    ClipDataRecord getClipData(int needIndex);

    public static abstract class Stub extends Binder implements IClipboardEx {
        /**
         * Written first by every Proxy call and checked by enforceInterface in every onTransact
         * case. The check throws when the strings differ, so both ends need the same one.
         */
        private static final String DESCRIPTOR = "com.nq.sandbox.clip.IClipboardEx";
        /**
         * These codes tie each Proxy method to its onTransact case. hasDataOf is also dispatched
         * by the literal 5 in onTransact and in Proxy.hasDataOf, and that literal must stay equal
         * to TRANSACTION_hasDataOf.
         */
        static final int TRANSACTION_getData = 1;
        static final int TRANSACTION_getDataListSize = 2;
        static final int TRANSACTION_hasData = 3;
        static final int TRANSACTION_setData = 4;
        static final int TRANSACTION_hasDataOf = 5;
        static final int TRANSACTION_setClipData = 6;
        static final int TRANSACTION_getCount = 7;
        static final int TRANSACTION_getClipData = 8;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // returns it to same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local Stub when one is registered. Otherwise it
         * wraps the binder in a new Proxy, so each call with a remote binder makes a fresh Proxy.
         */
        public static IClipboardEx asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IClipboardEx) ? (IClipboardEx) iin : new IClipboardEx.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Every case follows the same steps: check the token, read the arguments, call the
         * implementation, write writeNoException, then write the result. Unknown codes go to
         * Binder's default onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getData:
                    data.enforceInterface(DESCRIPTOR);
                    // The index is passed on as read, with no range check here, so an out-of-range
                    // value is handled by getData itself.
                    int dataIndex = data.readInt();
                    a_2 item = this.getData(dataIndex);
                    reply.writeNoException();
                    if (item != null) {
                        reply.writeInt(1);
                        // A leading 1 means an item follows and 0 means getData returned null. The
                        // flags value 1 equals PARCELABLE_WRITE_RETURN_VALUE.
                        item.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_getDataListSize:
                    data.enforceInterface(DESCRIPTOR);
                    int listSize = this.getDataListSize();
                    reply.writeNoException();
                    // Counts travel as a bare int with no presence flag, so the Proxy reads the
                    // value directly.
                    reply.writeInt(listSize);
                    return true;
                case TRANSACTION_hasData:
                    data.enforceInterface(DESCRIPTOR);
                    int checkIndex = data.readInt();
                    boolean present = this.hasData(checkIndex);
                    reply.writeNoException();
                    // The boolean goes back as 1 or 0, and the Proxy treats any nonzero value as
                    // true.
                    reply.writeInt(present ? 1 : 0);
                    return true;
                case TRANSACTION_setData:
                    data.enforceInterface(DESCRIPTOR);
                    a_2 newItem;
                    // A nonzero flag means the item's bytes follow and are rebuilt from the rest
                    // of the parcel. A zero flag passes null to setData.
                    if (data.readInt() != 0) {
                        newItem = (a_2) a_2.a.createFromParcel(data);
                    } else {
                        newItem = null;
                    }

                    boolean stored = this.setData(newItem);
                    reply.writeNoException();
                    reply.writeInt(stored ? 1 : 0);
                    return true;
                // Dispatches hasDataOf. This literal must equal TRANSACTION_hasDataOf and the
                // number Proxy.hasDataOf sends, or calls would reach the wrong case.
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    int dataType = data.readInt();
                    boolean hasType = this.hasDataOf(dataType);
                    reply.writeNoException();
                    reply.writeInt(hasType ? 1 : 0);
                    return true;
                case TRANSACTION_setClipData:
                    data.enforceInterface(DESCRIPTOR);
                    ClipDataRecord newRecord;
                    // Same null-flag scheme: after a 1 the record is rebuilt by
                    // ClipDataRecord.CREATOR, and after a 0 setClipData receives null.
                    if (data.readInt() != 0) {
                        newRecord = (ClipDataRecord) ClipDataRecord.CREATOR.createFromParcel(data);
                    } else {
                        newRecord = null;
                    }

                    int setResult = this.setClipData(newRecord);
                    reply.writeNoException();
                    // setClipData's int result is written back unchanged; what its values mean is
                    // decided by the implementation.
                    reply.writeInt(setResult);
                    return true;
                case TRANSACTION_getCount:
                    data.enforceInterface(DESCRIPTOR);
                    int count = this.getCount();
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                case TRANSACTION_getClipData:
                    data.enforceInterface(DESCRIPTOR);
                    int recordIndex = data.readInt();
                    ClipDataRecord record = this.getClipData(recordIndex);
                    reply.writeNoException();
                    // A 1 flag followed by the record, or a lone 0 when getClipData returned null,
                    // matching the Proxy's read in getClipData.
                    if (record != null) {
                        reply.writeInt(1);
                        record.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Answers with the descriptor only, skipping enforceInterface and the exception
                // header.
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
            // T is inferred as RuntimeException at each call site, so a checked RemoteException
            // escapes without a throws clause. The return type exists only so callers can write
            // throw rethrow(e).
            throw (T) thrown;
        }

        /**
         * Client end used when the binder is in another process. Its only state is the remote
         * binder, so it can be shared across threads.
         */
        static class Proxy implements IClipboardEx {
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

            public a_2 getData(int index) {
                // Pooled parcels go back to the pool in finally, whether the call succeeds or
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                a_2 _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The index follows the token, matching the single readInt in the getData
                    // case.
                    _data.writeInt(index);
                    this.mRemote.transact(IClipboardEx.Stub.TRANSACTION_getData, _data, _reply, 0);
                    // Throws here any exception the Stub reported; it must come before reading the
                    // flag, because the exception header leads the reply.
                    _reply.readException();
                    // A 0 flag means the remote getData returned null, so no item bytes follow.
                    if (_reply.readInt() != 0) {
                        _result = (a_2) a_2.a.createFromParcel(_reply);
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

            public int getDataListSize() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(IClipboardEx.Stub.TRANSACTION_getDataListSize, _data, _reply, 0);
                    _reply.readException();
                    // The size arrives as a plain int, with no flag in front of it.
                    _result = _reply.readInt();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean hasData(int index) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    this.mRemote.transact(IClipboardEx.Stub.TRANSACTION_hasData, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true.
                    _result = 0 != _reply.readInt();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean setData(a_2 clip) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and the item, or just 0 for null, so the Stub knows whether to
                    // rebuild an object.
                    if (clip != null) {
                        _data.writeInt(1);
                        clip.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    this.mRemote.transact(IClipboardEx.Stub.TRANSACTION_setData, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean hasDataOf(int dataOf) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(dataOf);
                    // Uses the literal 5, which must match TRANSACTION_hasDataOf and the case in
                    // onTransact.
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int setClipData(ClipDataRecord clip1) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null record is sent as a lone 0, and the Stub then passes null to
                    // setClipData.
                    if (clip1 != null) {
                        _data.writeInt(1);
                        clip1.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    this.mRemote.transact(IClipboardEx.Stub.TRANSACTION_setClipData, _data, _reply, 0);
                    _reply.readException();
                    // The int returned by the remote setClipData, passed back unchanged.
                    _result = _reply.readInt();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int getCount() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(IClipboardEx.Stub.TRANSACTION_getCount, _data, _reply, 0);
                    _reply.readException();
                    // A plain int follows the exception header.
                    _result = _reply.readInt();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public ClipDataRecord getClipData(int needIndex) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ClipDataRecord _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The index goes after the token. The reply is then a flag and, when the flag
                    // is 1, a ClipDataRecord.
                    _data.writeInt(needIndex);
                    this.mRemote.transact(IClipboardEx.Stub.TRANSACTION_getClipData, _data, _reply, 0);
                    _reply.readException();
                    // A zero flag yields null, so a null here can mean the remote side had no
                    // record for that index.
                    if (_reply.readInt() != 0) {
                        _result = (ClipDataRecord) ClipDataRecord.CREATOR.createFromParcel(_reply);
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
        }
    }

}
