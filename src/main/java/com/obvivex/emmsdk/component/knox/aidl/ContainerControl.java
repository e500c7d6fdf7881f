/*
 * Defines a cross-process interface for managing a container and the apps inside it. It pairs a
 * service-side Stub with a client-side proxy, and the two must agree on every transaction code and
 * on the order of every argument. A client gets an object through Stub.asInterface: either a local
 * implementation the binder hands back, or a Proxy2 that packs each call into a Parcel, sends it
 * through the remote IBinder and unpacks the reply. On the service side, onTransact checks the
 * interface token, reads the arguments in the order the proxy wrote them, calls the matching
 * abstract method, and writes a no-exception header followed by the result. Booleans travel as
 * ints, 1 for true and 0 for false, and any nonzero int reads back as true.
 */
package com.obvivex.emmsdk.component.knox.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvivex.emmsdk.component.knox.param.KnoxAppInfo;

import java.util.List;

/**
 * Each abstract method below is one remote call whose transaction code is fixed twice, once in
 * Stub.onTransact and once in Proxy2, so renumbering a call or changing its parameters must update
 * both places and the signature together.
 */
public interface ContainerControl extends IInterface {
	/**
	 * Service side: an implementation extends Stub and supplies the abstract methods, and because
	 * Stub is a Binder, incoming transactions arrive in onTransact, which unpacks them and calls
	 * those methods.
	 */
	abstract class Stub extends Binder implements ContainerControl {
		/**
		 * Returns null for a null binder. Otherwise, if the binder hands back a local object for
		 * the descriptor that also implements ContainerControl, that object is used directly and
		 * calls skip marshalling; anything else is wrapped in a new Proxy2 that sends each call
		 * through the binder.
		 */
		public static ContainerControl asInterface(IBinder ibinder) {
			if (ibinder == null)
				return null;
			IInterface iinterface = ibinder.queryLocalInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
			// The instanceof test keeps an object registered under the same descriptor but of
			// another type from being cast; such an object falls through to a proxy instead.
			if (iinterface != null && (iinterface instanceof ContainerControl))
				return (ContainerControl) iinterface;
			else
				return new ContainerControl.Stub.Proxy2(ibinder);
		}

		@Override
		public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j) throws android.os.RemoteException {
			boolean flag;
			switch (i) {
				default:
					// Codes not listed here go to Binder's own handler, which returns false for
					// codes it does not recognise, so the transaction counts as unhandled.
					flag = super.onTransact(i, parcel, parcel1, j);
					break;

				// Answers a request for the interface descriptor: the reply is just the descriptor
				// string, with no token check and no exception header.
				case 1598968902:
					parcel1.writeString("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					flag = true;
					break;

				case 1: // '\001'
				{
					// Every handler first checks that the request begins with this descriptor
					// token, which Proxy2 writes with writeInterfaceToken; a mismatch makes
					// enforceInterface throw SecurityException before any argument is read, so the
					// implementation is never called.
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					int status = getStatus();
					// The reply layout is fixed: first the no-exception header, then the value.
					// Proxy2 reads them back with readException and then readInt, in that same
					// order.
					parcel1.writeNoException();
					parcel1.writeInt(status);
					flag = true;
					break;
				}

				case 2: // '\002'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = isActive();
					parcel1.writeNoException();
					// A boolean result goes into the reply as an int: true becomes 1 and false
					// becomes 0.
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 3: // '\003'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = isReady();
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 4: // '\004'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = isEnabled();
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 5: // '\005'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = isLocked();
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 6: // '\006'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = isSupported();
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 7: // '\007'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// readString gives null when the proxy sent null, and that null is passed
					// straight to addApp without any check.
					boolean result = addApp(parcel.readString());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 8: // '\b'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = removeApp(parcel.readString());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 9: // '\t'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The argument order must mirror Proxy2.setPasswordRequired, which writes the
					// int flag first and the string second; reading them in any other order would
					// misread the bytes.
					boolean enabled = parcel.readInt() != 0;
					boolean result = setPasswordRequired(enabled, parcel.readString());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 10: // '\n'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// createStringArrayList rebuilds the list that writeStringList wrote: a null
					// list arrives as null, and an empty list arrives as an empty ArrayList.
					boolean result = addApps(parcel.createStringArrayList());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 11: // '\013'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = removeApps(parcel.createStringArrayList());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 12: // '\f'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Any nonzero int counts as true, so a request carrying 2 also calls
					// setRestricted(true).
					boolean restricted = parcel.readInt() != 0;
					boolean result = setRestricted(restricted);
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 13: // '\r'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean allowed = parcel.readInt() != 0;
					boolean result = setClipboardAllowed(allowed);
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 14: // '\016'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean disabled = parcel.readInt() != 0;
					boolean result = setCameraDisabled(disabled);
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 15: // '\017'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Reads two ints in order, the policy value and then the flag; for example, a
					// request carrying 3 and then 1 calls setOptionEnabled(3, true).
					int policy = parcel.readInt();
					boolean enabled = parcel.readInt() != 0;
					boolean result = setOptionEnabled(policy, enabled);
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 16: // '\020'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean allowed = parcel.readInt() != 0;
					boolean result = setScreenCaptureAllowed(allowed);
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 17: // '\021'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The package name is read before the flag because Proxy2.setAppEnabled writes
					// them in that order.
					String packageName = parcel.readString();
					boolean enabled;
					if (parcel.readInt() != 0)
						enabled = true;
					else
						enabled = false;
					boolean result = setAppEnabled(packageName, enabled);
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 18: // '\022'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Unpacks thirteen values in exactly the order Proxy2.createContainer writes
					// them: three strings, the int retry limit, four more strings, the int policy,
					// and then four flags encoded as ints. Adding or moving a parameter means
					// changing this sequence, the proxy's writes and the interface signature
					// together.
					String packagePolicy = parcel.readString();
					String password = parcel.readString();
					String containerToCopyPolicy = parcel.readString();
					int retryLimit = parcel.readInt();
					String emailMessage = parcel.readString();
					String emailAddress = parcel.readString();
					String phoneNumber = parcel.readString();
					String supportMessage = parcel.readString();
					int policy = parcel.readInt();
					boolean clipboardAllowed;
					// The four flags are read in a fixed order (clipboard, screen capture,
					// restricted, camera disabled), each decoded with the rule that nonzero means
					// true.
					if (parcel.readInt() != 0)
						clipboardAllowed = true;
					else
						clipboardAllowed = false;
					boolean screenCaptureAllowed;
					if (parcel.readInt() != 0)
						screenCaptureAllowed = true;
					else
						screenCaptureAllowed = false;
					boolean restricted;
					if (parcel.readInt() != 0)
						restricted = true;
					else
						restricted = false;
					boolean cameraDisabled;
					if (parcel.readInt() != 0)
						cameraDisabled = true;
					else
						cameraDisabled = false;
					// The result of the whole creation comes back as a single boolean, encoded as
					// 1 or 0 like the other boolean replies.
					boolean result = createContainer(packagePolicy, password, containerToCopyPolicy, retryLimit, emailMessage, emailAddress, phoneNumber, supportMessage, policy, clipboardAllowed, screenCaptureAllowed, restricted, cameraDisabled);
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				// Case labels are not in numeric order; dispatch depends only on the value, so
				// codes 36 to 42 and 19 to 22 can sit anywhere in the switch.
				case 36: // '$'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = isAppBlocked(parcel.readString());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 38: // '&'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The returned path may be null; writeString encodes null, and readString in
					// the proxy gets null back.
					String path = getContainerPath(parcel.readString());
					parcel1.writeNoException();
					parcel1.writeString(path);
					flag = true;
					break;
				}

				case 39: // '\''
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					String label = getContainerLabel(parcel.readString());
					parcel1.writeNoException();
					parcel1.writeString(label);
					flag = true;
					break;
				}

				case 40: // '('
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The uid is written as the implementation returned it, with no translation
					// between the two sides.
					int uid = getAppUid(parcel.readString());
					parcel1.writeNoException();
					parcel1.writeInt(uid);
					flag = true;
					break;
				}

				case 41: // ')'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The value goes out as a 64-bit long, so Proxy2.getStorageUsed must read it
					// with readLong; readInt would take only four of its eight bytes.
					long used = getStorageUsed(parcel.readString());
					parcel1.writeNoException();
					parcel1.writeLong(used);
					flag = true;
					break;
				}

				case 42: // '*'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The argument is an int rather than a boolean and is passed through
					// unchanged; what each value means is up to the implementation.
					boolean result = setAutoStart(parcel.readInt());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				// For a void call, the reply carries only the no-exception header, and the
				// matching proxy method reads nothing after readException.
				case 23: // '\027'
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					setLevel(parcel.readInt());
					parcel1.writeNoException();
					flag = true;
					break;

				case 24: // '\030'
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					setSecurityLevel(parcel.readInt());
					parcel1.writeNoException();
					flag = true;
					break;

				case 25: // '\031'
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The raw int from the request goes to setState unchanged, with no range check
					// in this handler.
					setState(parcel.readInt());
					parcel1.writeNoException();
					flag = true;
					break;

				case 26: // '\032'
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The retry count is forwarded as received; zero and negative values are not
					// filtered here.
					setMaxRetries(parcel.readInt());
					parcel1.writeNoException();
					flag = true;
					break;

				case 27: // '\033'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean locked;
					if (parcel.readInt() != 0)
						locked = true;
					else
						locked = false;
					// The setter's boolean result is sent back, unlike codes 23 to 26, which
					// return nothing.
					boolean result = setLocked(locked);
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 28: // '\034'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The int arguments for codes 28 and 29 are forwarded without validation, so
					// any limits on them are enforced, if at all, by the implementation.
					boolean result = hasPermission(parcel.readInt());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 29: // '\035'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = isLevelSupported(parcel.readInt());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 30: // '\036'
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Another void call: only the header goes into the reply, even though
					// setPolicy and setOptionEnabled both take a policy int.
					setPolicy(parcel.readInt());
					parcel1.writeNoException();
					flag = true;
					break;

				case 31: // '\037'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Codes 31 to 34 share one shape: a string list read with
					// createStringArrayList, and a single boolean result for the whole list.
					boolean result = blockApps(parcel.createStringArrayList());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 32: // ' '
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = unblockApps(parcel.createStringArrayList());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 33: // '!'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = hideApps(parcel.createStringArrayList());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 34: // '"'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = uninstallApps(parcel.createStringArrayList());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 35: // '#'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// writeStringArray writes the length and then each string, or -1 for a null
					// array, so Proxy2 sees null rather than an empty array when the
					// implementation returns null.
					String packages[] = getContainerPackages();
					parcel1.writeNoException();
					parcel1.writeStringArray(packages);
					flag = true;
					break;
				}

				case 37: // '%'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					List<KnoxAppInfo> list = getAppInfos();
					parcel1.writeNoException();
					// writeTypedList writes the element count and then each KnoxAppInfo through
					// its own parcel writing; the proxy rebuilds the list with
					// KnoxAppInfo.CREATOR, so the element format must match on both sides.
					parcel1.writeTypedList(list);
					flag = true;
					break;
				}

				case 22: // '\026'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Codes 19 to 22 follow the same token, call, header, value pattern as the
					// rest, only placed last in the switch.
					boolean result = isCreated();
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 21: // '\025'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = isSecure();
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 20: // '\024'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					boolean result = isAppInstalled(parcel.readString());
					parcel1.writeNoException();
					int reply = result ? 1 : 0;
					parcel1.writeInt(reply);
					flag = true;
					break;
				}

				case 19: // '\023'
				{
					parcel.enforceInterface("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Like getStorageUsed, the size is a long and must be read back as one.
					long size = getAppSize(parcel.readString());
					parcel1.writeNoException();
					parcel1.writeLong(size);
					flag = true;
					break;
				}
			}
			return flag;
		}

		/**
		 * Client side: holds the remote binder and turns each interface call into one blocking
		 * transaction. Every method follows the same steps: obtain a request Parcel and a reply
		 * Parcel, write the descriptor token and the arguments, call transact with the method's
		 * code, let readException rethrow any failure the service reported, read the result, and
		 * recycle both parcels in finally.
		 */
		static final class Proxy2  implements ContainerControl{
			@Override
			public IBinder asBinder() {
				// Returns the binder the proxy was built with, so the object can be handed on and
				// wrapped again by asInterface elsewhere.
				return remote;
			}

			@Override
			public boolean addApp(String s) throws RemoteException {
				// parcel is the outgoing request and parcel1 the reply; both come from the Parcel
				// pool and go back in finally, whether the call succeeds or throws.
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				// This starting value never reaches the caller: either the reply overwrites it or
				// the method leaves by an exception. The same holds for the setters below that
				// start from true.
				flag = false;
				try {
					// The token must be written first, because Stub.onTransact calls
					// enforceInterface on it before reading any argument.
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeString(s);
					// Flags 0 makes this a two-way blocking call: transact returns only after the
					// service has written the reply.
					remote.transact(7, parcel, parcel1, 0);
					// If the service reported an exception the reply can carry, readException
					// recreates it here and it reaches the caller; the int result is only valid to
					// read after this step.
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean addApps(List<String> list) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeStringList(list);
					remote.transact(10, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean blockApps(List<String> list) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeStringList(list);
					remote.transact(31, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean createContainer(String s, String s1, String s2, int i, String s3, String s4, String s5, String s6, int j, boolean flag, boolean flag1, boolean flag2, boolean flag3) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag4;
				int k;
				flag4 = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeString(s);
					parcel.writeString(s1);
					parcel.writeString(s2);
					parcel.writeInt(i);
					parcel.writeString(s3);
					parcel.writeString(s4);
					parcel.writeString(s5);
					parcel.writeString(s6);
					parcel.writeInt(j);
					// flag through flag3 are clipboardAllowed, screenCaptureAllowed, restricted
					// and cameraDisabled, in that order, each sent as 1 or 0.
					parcel.writeInt(flag ? 1 : 0);
					parcel.writeInt(flag1 ? 1 : 0);
					parcel.writeInt(flag2 ? 1 : 0);
					parcel.writeInt(flag3 ? 1 : 0);
					remote.transact(18, parcel, parcel1, 0);
					parcel1.readException();
					k = parcel1.readInt();
					if (k != 0) {
						flag4 = true;
					} else {
						flag4 = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag4;
			}

			@Override
			public int getAppUid(String s) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				int i;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeString(s);
					remote.transact(40, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return i;
			}

			@Override
			public long getAppSize(String s) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				long l;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeString(s);
					remote.transact(19, parcel, parcel1, 0);
					parcel1.readException();
					// Reads a long to match the writeLong done for code 19; any other read would
					// leave the value wrong.
					l = parcel1.readLong();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return l;
			}

			@Override
			public String[] getContainerPackages() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				String packages[];
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					remote.transact(35, parcel, parcel1, 0);
					parcel1.readException();
					// createStringArray returns null when the service wrote a null array, so
					// callers must handle a null result as well as an empty one.
					packages = parcel1.createStringArray();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return packages;
			}

			@Override
			public String getContainerLabel(String s) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				String s1;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeString(s);
					remote.transact(39, parcel, parcel1, 0);
					parcel1.readException();
					s1 = parcel1.readString();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return s1;
			}

			@Override
			public String getContainerPath(String s) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				String s1;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeString(s);
					remote.transact(38, parcel, parcel1, 0);
					parcel1.readException();
					s1 = parcel1.readString();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return s1;
			}

			@Override
			public List<KnoxAppInfo> getAppInfos() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				List<KnoxAppInfo> list;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					remote.transact(37, parcel, parcel1, 0);
					parcel1.readException();
					// KnoxAppInfo.CREATOR rebuilds each element; the result is null if the service
					// returned a null list.
					list = parcel1.createTypedArrayList(KnoxAppInfo.CREATOR);
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return list;
			}

			@Override
			public int getStatus() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				int i;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					remote.transact(1, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return i;
			}

			@Override
			public long getStorageUsed(String s) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				long l;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeString(s);
					remote.transact(41, parcel, parcel1, 0);
					parcel1.readException();
					l = parcel1.readLong();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return l;
			}

			@Override
			public boolean hasPermission(int permission) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The permission goes out as a raw int, read on the other side by case 28 with
					// readInt.
					parcel.writeInt(permission);
					remote.transact(28, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean hideApps(List<String> list) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeStringList(list);
					remote.transact(33, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean isActive() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					remote.transact(2, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean isAppBlocked(String s) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeString(s);
					remote.transact(36, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean isAppInstalled(String packageName) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// A null package name is sent as null, and the service decides what that
					// means.
					parcel.writeString(packageName);
					remote.transact(20, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean isCreated() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					remote.transact(22, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean isEnabled() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					remote.transact(4, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean isLevelSupported(int level) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeInt(level);
					remote.transact(29, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean isLocked() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					remote.transact(5, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean isReady() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					remote.transact(3, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean isSecure() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					remote.transact(21, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean isSupported() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					remote.transact(6, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean removeApp(String packageName) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeString(packageName);
					remote.transact(8, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean removeApps(List<String> list) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Sends the whole list in one transaction, so the single boolean reply covers
					// every package in it.
					parcel.writeStringList(list);
					remote.transact(11, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean setAppEnabled(String s, boolean flag) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag1;
				int i;
				flag1 = true;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Writes the package name and then the flag, matching the read order in case
					// 17.
					parcel.writeString(s);
					parcel.writeInt(flag ? 1 : 0);
					remote.transact(17, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag1 = true;
					} else {
						flag1 = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag1;
			}

			@Override
			public boolean setAutoStart(int enabled) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Despite its name, enabled is an int and is sent unchanged, not narrowed to 0
					// or 1.
					parcel.writeInt(enabled);
					remote.transact(42, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean setCameraDisabled(boolean flag) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag1;
				int i;
				flag1 = true;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeInt(flag ? 1 : 0);
					remote.transact(14, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag1 = true;
					} else {
						flag1 = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag1;
			}

			@Override
			public boolean setClipboardAllowed(boolean flag) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag1;
				int i;
				flag1 = true;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeInt(flag ? 1 : 0);
					remote.transact(13, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag1 = true;
					} else {
						flag1 = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag1;
			}

			@Override
			public void setLevel(int level) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// For this void call, only readException follows the transaction, which
					// matches the stub writing just the header for code 23.
					parcel.writeInt(level);
					remote.transact(23, parcel, parcel1, 0);
					parcel1.readException();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
			}

			@Override
			public boolean setLocked(boolean flag) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag1;
				int i;
				flag1 = true;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeInt(flag ? 1 : 0);
					remote.transact(27, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag1 = true;
					} else {
						flag1 = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag1;
			}

			@Override
			public void setMaxRetries(int retries) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The retry count is sent as given; no bounds are applied on the client side
					// either.
					parcel.writeInt(retries);
					remote.transact(26, parcel, parcel1, 0);
					parcel1.readException();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
			}

			@Override
			public boolean setOptionEnabled(int policy, boolean enabled) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = true;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The policy goes first and the flag second, as case 15 expects.
					parcel.writeInt(policy);
					parcel.writeInt(enabled?1:0);
					remote.transact(15, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag  = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean setPasswordRequired(boolean enabled, String policyID) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = true;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The boolean is written before policyID because case 9 reads the int flag
					// first.
					parcel.writeInt(enabled ? 1 : 0);
					parcel.writeString(policyID);
					remote.transact(9, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag  = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public void setPolicy(int i) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Sent with code 30, a void call whose reply holds only the exception header.
					parcel.writeInt(i);
					remote.transact(30, parcel, parcel1, 0);
					parcel1.readException();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
			}

			@Override
			public void setSecurityLevel(int i) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// Same void pattern as setLevel, but with code 24.
					parcel.writeInt(i);
					remote.transact(24, parcel, parcel1, 0);
					parcel1.readException();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
			}

			@Override
			public boolean setRestricted(boolean flag) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag1;
				int i;
				flag1 =true;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeInt(flag?1:0);
					remote.transact(12, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag1 = true;
					} else {
						flag1 = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag1;
			}

			@Override
			public boolean setScreenCaptureAllowed(boolean flag) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag1;
				int i;
				flag1 = true;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeInt(flag ? 1 : 0);
					remote.transact(16, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag1 = true;
					} else {
						flag1 = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag1;
			}

			@Override
			public void setState(int status) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// The status int is forwarded unchanged with code 25.
					parcel.writeInt(status);
					remote.transact(25, parcel, parcel1, 0);
					parcel1.readException();
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
			}

			@Override
			public boolean uninstallApps(List<String> list) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					parcel.writeStringList(list);
					remote.transact(34, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			@Override
			public boolean unblockApps(List<String> list) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				boolean flag;
				int i;
				flag = false;
				try {
					parcel.writeInterfaceToken("com.obvivex.emmsdk.component.knox.aidl.IContainerControl");
					// An empty list still makes a full transaction; it is not skipped on the
					// client side.
					parcel.writeStringList(list);
					remote.transact(32, parcel, parcel1, 0);
					parcel1.readException();
					i = parcel1.readInt();
					if (i != 0) {
						flag = true;
					} else {
						flag = false;
					}
				}catch (Throwable e){
					throw rethrow(e);
				}finally {
					parcel1.recycle();
					parcel.recycle();
				}
				return flag;
			}

			/**
			 * The binder that every call goes through; it is set once in the constructor and not
			 * changed afterwards.
			 */
			private IBinder remote;

			/**
			 * Stores the binder without a null check; asInterface returns early on null, so it
			 * never passes one here.
			 */
			Proxy2(IBinder ibinder) {
				remote = ibinder;
			}

			// Rethrows any throwable unchanged, without wrapping it.
			@SuppressWarnings("unchecked")
			private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				// The cast to T is unchecked and erased, so no cast happens at run time, and
				// checked exceptions pass through even though the method declares only T. The
				// RuntimeException return type lets callers write throw rethrow(e) so the compiler
				// sees the path end.
				throw (T) thrown;
			}
		}
	}

	/**
	 * Transaction code 1; the reply carries one int, returned as is.
	 */
	int getStatus() throws RemoteException;

	boolean isActive() throws RemoteException;

	boolean isReady() throws RemoteException;

	boolean isEnabled() throws RemoteException;

	boolean isLocked() throws RemoteException;

	boolean isSupported() throws RemoteException;

	/**
	 * Code 7; one package name in, and a 1 or 0 result.
	 */
	boolean addApp(String s) throws RemoteException;

	boolean removeApp(String s) throws RemoteException;

	/**
	 * Code 9; written as the int flag first, then the string.
	 */
	boolean setPasswordRequired(boolean enabled, String policyID) throws RemoteException;

	boolean addApps(List<String> list) throws RemoteException;

	boolean removeApps(List<String> list) throws RemoteException;

	boolean setRestricted(boolean flag) throws RemoteException;

	boolean setClipboardAllowed(boolean flag) throws RemoteException;

	boolean setCameraDisabled(boolean flag) throws RemoteException;

	/**
	 * Code 15; policy first, then the flag encoded as an int.
	 */
	boolean setOptionEnabled(int policy, boolean enabled) throws RemoteException;

	boolean setScreenCaptureAllowed(boolean flag) throws RemoteException;

	boolean setAppEnabled(String s, boolean flag) throws RemoteException;

	/**
	 * Code 18; the thirteen parameters travel in declaration order, and Stub and Proxy2 both
	 * depend on that order.
	 */
	boolean createContainer(String packagePolicy, String password, String containerToCopyPolicy, int retryLimit,
							String emailMessage, String emailAddress, String phoneNumber, String supportMessage,
							int policy, boolean clipboardAllowed, boolean screenCaptureAllowed, boolean restricted,
							boolean cameraDisabled) throws RemoteException;

	/**
	 * Code 19; the size travels as a long.
	 */
	long getAppSize(String s) throws RemoteException;

	boolean isAppInstalled(String s) throws RemoteException;

	boolean isSecure() throws RemoteException;

	boolean isCreated() throws RemoteException;

	/**
	 * Code 23; the void return means the reply holds only the exception header.
	 */
	void setLevel(int i) throws RemoteException;

	void setSecurityLevel(int i) throws RemoteException;

	void setState(int i) throws RemoteException;

	void setMaxRetries(int i) throws RemoteException;

	boolean setLocked(boolean flag) throws RemoteException;

	void setPolicy(int i) throws RemoteException;

	boolean hasPermission(int i) throws RemoteException;

	boolean isLevelSupported(int i) throws RemoteException;

	boolean blockApps(List<String> list) throws RemoteException;

	boolean unblockApps(List<String> list) throws RemoteException;

	boolean hideApps(List<String> list) throws RemoteException;

	boolean uninstallApps(List<String> list) throws RemoteException;

	boolean isAppBlocked(String s) throws RemoteException;

	String getContainerPath(String id) throws RemoteException;

	String getContainerLabel(String id) throws RemoteException;

	int getAppUid(String packageName) throws RemoteException;

	long getStorageUsed(String packageName) throws RemoteException;

	/**
	 * Code 42; the int is sent as given, not as a boolean.
	 */
	boolean setAutoStart(int enabled) throws RemoteException;

	/**
	 * Code 37; the list travels as a typed list rebuilt through KnoxAppInfo.CREATOR.
	 */
	List<KnoxAppInfo> getAppInfos() throws RemoteException;

	/**
	 * Code 35; the array may come back as null.
	 */
	String[] getContainerPackages() throws RemoteException;
}
