/*
 * Defines a Binder interface through which a client asks a service process about packages, toggles
 * numbered states, applies a VPN profile, reads network statistics and obtains further Binder
 * interfaces. A caller turns an IBinder into a KnoxService2 with Stub.asInterface, which returns a
 * local implementation when the binder offers one for the descriptor and otherwise wraps it in a
 * Proxy2. Each Proxy2 method writes the descriptor token and its arguments into a Parcel, sends it
 * under a fixed transaction code and reads the reply. On the service side Stub.onTransact matches
 * that code, checks the token, reads the arguments in the same order, calls the implementation and
 * writes the result back.
 */
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvivex.emmsdk.component.knox.param.NNetworkStat;
import com.obvivex.emmsdk.component.knox.param.VpnProfile;

import java.util.List;

/**
 * 三星 Knox 服务的 AIDL 接口，包含 Binder 存根与远程代理
 */
public interface KnoxService2 extends IInterface
{
    /**
     * Sent under code 1: the package name travels as one string and the answer comes back as an
     * int, 1 for true and 0 for false. The other single-package boolean queries (codes 2, 6 to 9
     * and 13 to 16) use this same layout.
     */
    public abstract boolean isAppAllowed(String packageName)
            throws RemoteException;

    public abstract boolean isPackageEnabled(String packageName)
            throws RemoteException;

    /**
     * The profile may be null; the wire format puts a presence int before the profile's fields so
     * that the service can tell the two cases apart.
     */
    public abstract void applyVpnProfile(VpnProfile vpnProfile)
            throws RemoteException;

    public abstract void resetPackage(String packageName)
            throws RemoteException;

    /**
     * The two strings are sent in parameter order, and the service reads them back in that same
     * order, so their positions must not be swapped on either side.
     */
    public abstract boolean isPairAllowed(String paramString1, String paramString2)
            throws RemoteException;

    public abstract boolean isAppInstalled(String packageName)
            throws RemoteException;

    public abstract boolean isAppRestricted(String packageName)
            throws RemoteException;

    public abstract boolean isAppHidden(String packageName)
            throws RemoteException;

    public abstract boolean isAppSuspended(String packageName)
            throws RemoteException;

    /**
     * Sent as two ints, the state number first and then 1 or 0 for enabled; the reply holds
     * nothing but the exception header.
     */
    public abstract void setEnabledState(int state, boolean enabled)
            throws RemoteException;

    public abstract boolean isStateEnabled(int state)
            throws RemoteException;

    /**
     * The list comes back as a typed list rebuilt element by element with NNetworkStat.CREATOR, so
     * NNetworkStat must be Parcelable on both sides.
     */
    public abstract List<NNetworkStat> getNetworkStats()
            throws RemoteException;

    public abstract boolean isAppLocked(String packageName)
            throws RemoteException;

    public abstract boolean isAppProtected(String packageName)
            throws RemoteException;

    public abstract boolean isAppTrusted(String packageName)
            throws RemoteException;

    public abstract boolean isAppWhitelisted(String packageName)
            throws RemoteException;

    /**
     * This getter and the others returning interfaces (codes 17, 18 and 22 to 30) pass a binder,
     * not a copy of data, so the caller ends up holding a live handle that it calls through.
     */
    public abstract DeviceControl getCertificateManager()
            throws RemoteException;

    public abstract ApnInterface getService()
            throws RemoteException;

    public abstract boolean isActive()
            throws RemoteException;

    /**
     * The int result is passed through unchanged, so whatever value the implementation picks,
     * negative ones included, reaches the caller as is.
     */
    public abstract int getPackageUid(String packageName)
            throws RemoteException;

    public abstract int getPackageVersion(String packageName)
            throws RemoteException;

    public abstract ContainerControl getDeviceManager()
            throws RemoteException;

    public abstract ExchangeControl getPolicyManager()
            throws RemoteException;

    public abstract MailControl getRestrictionManager()
            throws RemoteException;

    public abstract ApplicationControl getAppManager()
            throws RemoteException;

    public abstract IWifiControl getNetworkManager()
            throws RemoteException;

    public abstract ISecurityControl getSecurityManager()
            throws RemoteException;

    public abstract FirewallControl getSettingsManager()
            throws RemoteException;

    public abstract Kiosk getAuditManager()
            throws RemoteException;

    public abstract PasswordPolicyControl getKnoxManager()
            throws RemoteException;


    /**
     * Takes no arguments and returns nothing; the caller still blocks until the service replies,
     * because the proxy sends it without the one-way flag.
     */
    public abstract void clearAll()
            throws RemoteException;

    /**
     * Unlike setEnabledState, this setter returns a boolean, and both its argument and its result
     * travel as an int 1 or 0.
     */
    public abstract boolean setAdminEnabled(boolean enabled)
            throws RemoteException;


    /**
     * Base for the service-side implementation: a subclass supplies the KnoxService2 methods, and
     * the Binder machinery calls onTransact for each incoming call, which unpacks the Parcel, runs
     * the matching method and packs the reply.
     */
    public static abstract class Stub extends Binder implements KnoxService2 {
        /**
         * Interface token written at the start of every request and checked by enforceInterface in
         * onTransact; it is also the key passed to queryLocalInterface. Proxy2 writes this value
         * from the constant in some methods and as an identical string literal in others, so
         * changing it means changing both, or requests from the literal-using methods fail the
         * check.
         */
        private static final String DESCRIPTOR = "com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService";
        /**
         * Transaction codes 1 to 32, one per interface method. Proxy2 sends these and onTransact
         * switches on the same constants, so the numbering must be identical in the client and the
         * service build; a mismatched number would route a call to another method, which would
         * then misread the Parcel.
         */
        static final int TRANSACTION_isAppAllowed = 1;
        static final int TRANSACTION_isPackageEnabled = 2;
        static final int TRANSACTION_applyVpnProfile = 3;
        static final int TRANSACTION_resetPackage = 4;
        static final int TRANSACTION_isPairAllowed = 5;
        static final int TRANSACTION_isAppInstalled = 6;
        static final int TRANSACTION_isAppRestricted = 7;
        static final int TRANSACTION_isAppHidden = 8;
        static final int TRANSACTION_isAppSuspended = 9;
        static final int TRANSACTION_setEnabledState = 10;
        static final int TRANSACTION_isStateEnabled = 11;
        static final int TRANSACTION_getNetworkStats = 12;

        /**
         * Codes 13 to 16 follow the same string-in, boolean-out layout as code 1.
         */
        static final int TRANSACTION_isAppLocked = 13;
        static final int TRANSACTION_isAppProtected = 14;
        static final int TRANSACTION_isAppTrusted = 15;
        static final int TRANSACTION_isAppWhitelisted = 16;

        /**
         * Codes 17 and 18 return binders; codes 19 to 21 return plain values between them.
         */
        static final int TRANSACTION_getCertificateManager = 17;
        static final int TRANSACTION_getService = 18;
        static final int TRANSACTION_isActive = 19;
        static final int TRANSACTION_getPackageUid = 20;

        static final int TRANSACTION_getPackageVersion = 21;
        static final int TRANSACTION_getDeviceManager = 22;
        static final int TRANSACTION_getPolicyManager = 23;
        static final int TRANSACTION_getRestrictionManager = 24;

        static final int TRANSACTION_getAppManager = 25;
        static final int TRANSACTION_getNetworkManager = 26;
        static final int TRANSACTION_getSecurityManager = 27;
        static final int TRANSACTION_getSettingsManager = 28;

        static final int TRANSACTION_getAuditManager = 29;
        static final int TRANSACTION_getKnoxManager = 30;

        /**
         * Codes 31 and 32 close the table; a new method needs the next unused number here and a
         * matching case in onTransact.
         */
        static final int TRANSACTION_clearAll = 31;
        static final int TRANSACTION_setAdminEnabled = 32;

        public static com.obvivex.emmsdk.component.knox.aidl.KnoxService2 asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result
            // before use.
            if (obj == null) {
                return null;
            }
            // A non-null result only comes back when the binder object lives in this process and
            // has an interface attached under this descriptor; for a binder from another process
            // the lookup gives null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Any other case, including a local object of a different type, is treated as remote
            // and wrapped, so every call goes through transact and Parcel copying.
            if ((iin == null) || (!(iin instanceof com.obvivex.emmsdk.component.knox.aidl.KnoxService2))) {
                return new Proxy2(obj);
            }
            // Local path: the caller gets the implementation itself and its methods run directly
            // on the calling thread, with no Parcel involved.
            return (com.obvivex.emmsdk.component.knox.aidl.KnoxService2) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppAllowed:
                    // Checks the token the proxy wrote first; a request carrying a different
                    // descriptor raises a SecurityException instead of having its bytes read as
                    // arguments.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single string argument; a null package name written by the proxy
                    // arrives here as null, so the implementation has to accept it.
                    boolean _result = isAppAllowed(data.readString());
                    reply.writeNoException();
                    // Booleans travel as ints: true becomes 1 and false 0, and the proxy turns any
                    // non-zero int back into true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isPackageEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as isAppAllowed; only the code differs.
                    boolean m_result = isPackageEnabled(data.readString());
                    reply.writeNoException();
                    reply.writeInt(m_result ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_applyVpnProfile:
                    data.enforceInterface(DESCRIPTOR);
                    VpnProfile _arg0;
                    // A leading int tells whether a VpnProfile follows: 0 means the proxy passed
                    // null, anything else means the profile's fields come next and are rebuilt
                    // through VpnProfile.CREATOR. For example a proxy call with null writes only
                    // 0, so nothing further is read and the implementation receives null.
                    if (0 != data.readInt()) {
                        _arg0 = VpnProfile.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    applyVpnProfile(_arg0);
                    // No result value: the reply holds only the no-exception header.
                    reply.writeNoException();
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_resetPackage:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads one string and replies with the exception header alone.
                    resetPackage(data.readString());
                    reply.writeNoException();
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isPairAllowed:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readString gets the
                    // first string the proxy wrote: isPairAllowed("a", "b") on the client arrives
                    // here as paramString1 "a" and paramString2 "b".
                    boolean _result3 = isPairAllowed(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppInstalled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result4 = isAppInstalled(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result4 ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppRestricted:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result5 = isAppRestricted(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result5 ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppHidden:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result6 = isAppHidden(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result6 ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppSuspended:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result7 = isAppSuspended(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result7 ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_setEnabledState:
                    data.enforceInterface(DESCRIPTOR);
                    // The state int is read before the flag int, matching the proxy's write order;
                    // setEnabledState(3, true) sends 3 then 1, and the 1 becomes true here.
                    setEnabledState(data.readInt(), 0 != data.readInt());
                    reply.writeNoException();
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isStateEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads only the state number; the answer goes back as 1 or 0.
                    boolean _result9 = isStateEnabled(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result9 ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getNetworkStats:
                    data.enforceInterface(DESCRIPTOR);
                    List<NNetworkStat> _result10 = getNetworkStats();
                    reply.writeNoException();
                    // Writes the list element by element; a null list is written as a marker and
                    // reaches the caller as null, not as an empty list.
                    reply.writeTypedList(_result10);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppLocked:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result11 = isAppLocked(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result11 ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppProtected:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result12 = isAppProtected(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result12 ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppTrusted:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result13 = isAppTrusted(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result13 ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppWhitelisted:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result14 = isAppWhitelisted(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result14 ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getCertificateManager:
                    data.enforceInterface(DESCRIPTOR);
                    DeviceControl _result15 = getCertificateManager();
                    reply.writeNoException();
                    // The reply carries the returned object's binder rather than its data; a null
                    // result from the implementation is sent as a null binder.
                    reply.writeStrongBinder(_result15 != null ? _result15.asBinder() : null);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getService:
                    data.enforceInterface(DESCRIPTOR);
                    ApnInterface _result16 = getService();
                    reply.writeNoException();
                    // Same binder-passing pattern as getCertificateManager, which every interface
                    // getter case from here down to code 30 repeats with its own result type.
                    reply.writeStrongBinder(_result16 != null ? _result16.asBinder() : null);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isActive:
                    data.enforceInterface(DESCRIPTOR);
                    // Takes no arguments beyond the token.
                    boolean _result17 = isActive();
                    reply.writeNoException();
                    reply.writeInt(_result17 ? 1 : 0);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getPackageUid:
                    data.enforceInterface(DESCRIPTOR);
                    int _result18 = getPackageUid(data.readString());
                    reply.writeNoException();
                    // The int result is written as is, with no boolean encoding.
                    reply.writeInt(_result18);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getPackageVersion:
                    data.enforceInterface(DESCRIPTOR);
                    int _result19 = getPackageVersion(data.readString());
                    reply.writeNoException();
                    // Same plain int reply as getPackageUid.
                    reply.writeInt(_result19);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getDeviceManager:
                    data.enforceInterface(DESCRIPTOR);
                    ContainerControl _result20 = getDeviceManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result20 != null ? _result20.asBinder() : null);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getPolicyManager:
                    data.enforceInterface(DESCRIPTOR);
                    ExchangeControl _result21 = getPolicyManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result21 != null ? _result21.asBinder() : null);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getRestrictionManager:
                    data.enforceInterface(DESCRIPTOR);
                    MailControl _result22 = getRestrictionManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result22 != null ? _result22.asBinder() : null);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getAppManager:
                    data.enforceInterface(DESCRIPTOR);
                    ApplicationControl _result23 = getAppManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result23 != null ? _result23.asBinder() : null);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getNetworkManager:
                    data.enforceInterface(DESCRIPTOR);
                    IWifiControl _result24 = getNetworkManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result24 != null ? _result24.asBinder() : null);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getSecurityManager:
                    data.enforceInterface(DESCRIPTOR);
                    ISecurityControl _result25 = getSecurityManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result25 != null ? _result25.asBinder() : null);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getSettingsManager:
                    data.enforceInterface(DESCRIPTOR);
                    FirewallControl _result26 = getSettingsManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result26 != null ? _result26.asBinder() : null);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getAuditManager:
                    data.enforceInterface(DESCRIPTOR);
                    Kiosk _result27 = getAuditManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result27 != null ? _result27.asBinder() : null);
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getKnoxManager:
                    data.enforceInterface(DESCRIPTOR);
                    PasswordPolicyControl _result28 = getKnoxManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result28 != null ? _result28.asBinder() : null);
                    return true;


                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_clearAll:
                    data.enforceInterface(DESCRIPTOR);
                    clearAll();
                    reply.writeNoException();
                    return true;

                case com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_setAdminEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads its boolean argument from an int and also returns one, so both
                    // directions use the 1/0 encoding.
                    boolean _booleanr5 = setAdminEnabled(0 != data.readInt());

                    reply.writeNoException();

                    reply.writeInt(_booleanr5 ? 1 : 0);

                    return true;

                // Not one of the 32 method codes: it answers with the descriptor string and skips
                // enforceInterface, letting a caller ask which interface this binder serves
                // without sending a token first.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Codes not listed above fall through to Binder's own handling, which returns false
            // for codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that holds a remote binder and turns each interface call into
         * one synchronous transact. Every method follows the same steps: obtain two Parcels, write
         * the token and arguments, transact with flags 0, rethrow any remote exception with
         * readException, read the result, and recycle both Parcels in finally.
         */
        static final class Proxy2 implements KnoxService2
        {
            /**
             * Set once in the constructor and not reassigned anywhere in this class, so a Proxy2
             * always talks to the binder it was built with.
             */
            private IBinder mRemote;

            Proxy2(IBinder remote)
            {
                this.mRemote = remote;
            }

            /**
             * Returning the wrapped binder lets this proxy itself be written into another Parcel
             * or passed back to asInterface.
             */
            public IBinder asBinder()
            {
                return this.mRemote;
            }

            public boolean isAppAllowed(String nPackage) throws RemoteException
            {
                // Parcels come from a shared pool and must be handed back with recycle; the
                // finally block below does that even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;

                try
                {
                    // The token must be written before any argument because onTransact calls
                    // enforceInterface before it reads anything else.
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(nPackage);
                    // Flags 0 makes this a two-way call: the thread blocks until the service has
                    // run isAppAllowed and filled _reply. If the service process has died,
                    // transact throws a RemoteException and no result is read.
                    this.mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppAllowed, _data, _reply, 0);
                    // Must come before reading the result: it consumes the header written by
                    // writeNoException, or rethrows the exception the service reported, in which
                    // case the method exits without reading an int.
                    _reply.readException();
                    // Any non-zero int counts as true, matching the 1 or 0 the stub writes.
                    _result = 0 != _reply.readInt();
                }
                finally
                {
                    // The result is copied into a local before the Parcels are recycled, which is
                    // why it is returned only after the finally block.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean isPackageEnabled(String nPackage) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(nPackage);
                    // Differs from isAppAllowed only in the transaction code; sending the wrong
                    // constant would run a different method on the service with the same string.
                    this.mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isPackageEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void applyVpnProfile(VpnProfile vpnProfile) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    // Writes the presence flag that onTransact reads first: 1 followed by the
                    // profile's own fields, or only 0 for null, so a null profile can be sent
                    // without calling writeToParcel on it.
                    if (vpnProfile != null)
                    {
                        _data.writeInt(1);
                        // The field layout is whatever VpnProfile.writeToParcel produces, and it
                        // must match what VpnProfile.CREATOR reads on the service side.
                        vpnProfile.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_applyVpnProfile, _data, _reply, 0);

                    // No result to read, but readException still runs so that a failure inside the
                    // service surfaces here as an exception.
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void resetPackage(String nPackage) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    // One string and no reply value; the service sends back only the exception
                    // header.
                    _data.writeString(nPackage);
                    this.mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_resetPackage, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isPairAllowed(String nOne, String nTwo)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    // Order matters: nOne is written first and read first by the stub, which
                    // passes it as the first argument; swapping these two lines would swap the
                    // pair on the service side.
                    _data.writeString(nOne);
                    _data.writeString(nTwo);
                    this.mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isPairAllowed, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean isAppInstalled(String nPackage) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(nPackage);
                    // Code 6, same string-in, boolean-out layout as isAppAllowed.
                    this.mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppInstalled, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean isAppRestricted(String nPackage) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(nPackage);
                    // Code 7; the stub answers with the 1 or 0 int read below.
                    this.mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppRestricted, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean isAppHidden(String nPackage) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(nPackage);
                    // Code 8; as above, only the transaction constant distinguishes this call.
                    this.mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppHidden, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean isAppSuspended(String nPackage) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(nPackage);
                    // Code 9; the package string is the only argument after the token.
                    this.mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppSuspended, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setEnabledState(int state, boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    // Written in the order the stub reads them, state first and then enabled as 1
                    // or 0; setEnabledState(2, false) sends 2 then 0.
                    _data.writeInt(state);
                    _data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_setEnabledState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isStateEnabled(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    // Only the state number follows the token; the boolean answer is decoded from
                    // an int below.
                    _data.writeInt(state);
                    mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isStateEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<NNetworkStat> getNetworkStats() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<NNetworkStat> _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    // No arguments follow the token.
                    mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getNetworkStats, _data, _reply, 0);
                    _reply.readException();
                    // Rebuilds each element with NNetworkStat.CREATOR; the result is null when the
                    // service sent a null list and empty when it sent an empty one, so callers
                    // have to handle both.
                    _result = _reply.createTypedArrayList(NNetworkStat.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isAppLocked(String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(packagename);
                    // Code 13; the reply carries one int, non-zero meaning true.
                    mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppLocked, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isAppProtected(String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(packagename);
                    // Code 14, same layout as isAppLocked.
                    mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppProtected, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isAppTrusted(String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(packagename);
                    // Code 15, same layout as isAppLocked.
                    mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppTrusted, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isAppWhitelisted(String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(packagename);
                    // Code 16, the last of the single-package boolean queries.
                    mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_isAppWhitelisted, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public DeviceControl getCertificateManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The literal equals DESCRIPTOR; if one is changed without the other,
                    // enforceInterface in the service rejects this request.
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_getCertificateManager, _data, _reply, 0);
                    _reply.readException();
                    // Wraps the returned binder through DeviceControl's own asInterface, so the
                    // caller gets an object it can call directly instead of a raw IBinder.
                    DeviceControl _result = DeviceControl.DeviceControlStub.asInterface(_reply.readStrongBinder());

                    // Returning inside try still lets finally recycle both Parcels; the binder has
                    // already been read out of _reply at this point, so recycling does not affect
                    // the returned object.
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public ApnInterface getService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ApnInterface _result;
                try {
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_getService, _data, _reply, 0);
                    _reply.readException();

                    // Converts the binder through ApnInterface.Stub.asInterface, the counterpart
                    // of the stub's writeStrongBinder for code 18.
                    _result = ApnInterface.Stub.asInterface(_reply.readStrongBinder());

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isActive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_isActive, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as the other boolean replies, with any non-zero int
                    // read as true.
                    _result = 0 != _reply.readInt();

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getPackageUid(String nPackage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(nPackage);
                    mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getPackageUid, _data, _reply, 0);
                    _reply.readException();
                    // Plain int read, no boolean conversion.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPackageVersion(String packagename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    _data.writeString(packagename);
                    mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_getPackageVersion, _data, _reply, 0);
                    _reply.readException();
                    // Same plain int reply as getPackageUid, under code 21.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public ContainerControl getDeviceManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ContainerControl _result;
                try {
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_getDeviceManager, _data, _reply, 0);
                    _reply.readException();

                    // The result type here must match what the service's getDeviceManager returns,
                    // since the stub writes that object's binder under code 22.
                    _result = ContainerControl.Stub.asInterface(_reply.readStrongBinder());

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public ExchangeControl getPolicyManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ExchangeControl _result;
                try {
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_getPolicyManager, _data, _reply, 0);
                    _reply.readException();

                    // Conversion goes through ExchangeControl.ExchangeControlStub, matching the
                    // binder the stub writes for code 23.
                    _result = ExchangeControl.ExchangeControlStub.asInterface(_reply.readStrongBinder());

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public MailControl getRestrictionManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                MailControl _result;
                try {
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_getRestrictionManager, _data, _reply, 0);
                    _reply.readException();

                    // Conversion goes through MailControl.Stub, matching the binder the stub
                    // writes for code 24.
                    _result = MailControl.Stub.asInterface(_reply.readStrongBinder());

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public ApplicationControl getAppManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ApplicationControl _result;
                try {
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_getAppManager, _data, _reply, 0);
                    _reply.readException();

                    // Conversion goes through ApplicationControl.Stub, matching the binder the
                    // stub writes for code 25.
                    _result = ApplicationControl.Stub.asInterface(_reply.readStrongBinder());

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IWifiControl getNetworkManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IWifiControl _result;
                try {
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_getNetworkManager, _data, _reply, 0);
                    _reply.readException();

                    // Conversion goes through IWifiControl.Stub, matching the binder the stub
                    // writes for code 26.
                    _result = IWifiControl.Stub.asInterface(_reply.readStrongBinder());

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public ISecurityControl getSecurityManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ISecurityControl _result;
                try {
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_getSecurityManager, _data, _reply, 0);
                    _reply.readException();

                    // Conversion goes through ISecurityControl.Stub, matching the binder the stub
                    // writes for code 27.
                    _result = ISecurityControl.Stub.asInterface(_reply.readStrongBinder());

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public FirewallControl getSettingsManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                FirewallControl _result;
                try {
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_getSettingsManager, _data, _reply, 0);
                    _reply.readException();

                    // Conversion goes through FirewallControl.FirewallControlStub, matching the
                    // binder the stub writes for code 28.
                    _result = FirewallControl.FirewallControlStub.asInterface(_reply.readStrongBinder());

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public Kiosk getAuditManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Kiosk _result;
                try {
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_getAuditManager, _data, _reply, 0);
                    _reply.readException();

                    // Conversion goes through Kiosk.Stub, matching the binder the stub writes for
                    // code 29.
                    _result = Kiosk.Stub.asInterface(_reply.readStrongBinder());

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public PasswordPolicyControl getKnoxManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PasswordPolicyControl _result;
                try {
                    _data.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.ISamsungAidlService");
                    this.mRemote.transact(KnoxService2.Stub.TRANSACTION_getKnoxManager, _data, _reply, 0);
                    _reply.readException();

                    // Conversion goes through PasswordPolicyControl.Stub, matching the binder the
                    // stub writes for code 30.
                    _result = PasswordPolicyControl.Stub.asInterface(_reply.readStrongBinder());

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            public void clearAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    // Only the token is sent; the call still waits for the reply, and
                    // readException below surfaces any failure in the service.
                    mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_clearAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean setAdminEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(KnoxService2.Stub.DESCRIPTOR);
                    // The argument is encoded as 1 or 0, which the stub turns back into a boolean
                    // with a non-zero test.
                    _data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(com.obvivex.emmsdk.component.knox.aidl.KnoxService2.Stub.TRANSACTION_setAdminEnabled, _data, _reply, 0);
                    _reply.readException();
                    // Read and returned in one step; finally still recycles both Parcels before
                    // the value reaches the caller.
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
