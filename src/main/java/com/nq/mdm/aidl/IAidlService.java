/*
 * Defines a Binder IPC contract for a device-policy service, with a caller side and a service side
 * that must agree on every byte. Callers get an IAidlService from AidlServiceStub.asInterface: a
 * same-process implementation is returned directly, and otherwise the binder is wrapped in
 * AidlServiceProxy. A proxy method writes the interface descriptor and its arguments into a Parcel
 * and sends them under a fixed transaction code. It then reads back an exception header and any
 * result. On the service side, onTransact checks the descriptor, reads the same fields in the same
 * order, calls the abstract method and writes the reply. A Parcel carries no field names, so
 * codes, argument order, booleans sent as 0/1 ints and the 1/0 presence flags before nullable
 * objects must match exactly on both sides.
 */
package com.nq.mdm.aidl;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvivex.emmsdk.component.knox.param.VpnProfile;

import java.util.ArrayList;
import java.util.List;

public abstract interface IAidlService
  extends IInterface
{
  /**
   * Sent as transaction code 7 with no arguments; the reply carries only the exception header.
   */
  public abstract void activate();
  
  /**
   * Code 4; a null profile is sent as a 0 flag and reaches the implementation as null.
   */
  public abstract void applyVpnProfile(VpnProfile profile);
  
  /**
   * Code 1. The overloads are told apart only by code (1 for one string, 6 for two, 2 for three),
   * so the codes must stay distinct.
   */
  public abstract boolean checkPolicy(String name);
  
  /**
   * Code 6, with name written before value.
   */
  public abstract boolean checkPolicy(String name, String value);
  
  /**
   * Code 2, with name, key and value sent in that order.
   */
  public abstract boolean checkPolicy(String name, String key, String value);
  
  /**
   * Code 9, with no arguments and no result.
   */
  public abstract void deactivate();
  
  /**
   * Code 8. The list is in-out: its contents are sent, and after the reply the same list is
   * refilled with whatever the service left in it.
   */
  public abstract void exchangeStringList(List<String> list, boolean flag);
  
  /**
   * Code 16; values may be null, and a null Uri from the service comes back to the caller as null.
   */
  public abstract Uri insert(String target, ContentValues values);
  
  /**
   * Code 3; a nonzero reply int becomes true.
   */
  public abstract boolean isRestricted(String name);
  
  /**
   * Code 17; the service's int is passed back unchanged.
   */
  public abstract int queryStatus(String name, String value);
  
  /**
   * Code 5, sending only the package name string.
   */
  public abstract void removePackage(String packageName);
  
  /**
   * Code 12; the flag travels as 1 or 0.
   */
  public abstract boolean setAllowed(boolean allowed);
  
  /**
   * Code 11; the flag travels as 1 or 0.
   */
  public abstract boolean setDisabled(boolean disabled);
  
  /**
   * Code 10; the flag travels as 1 or 0.
   */
  public abstract boolean setEnabled(boolean enabled);
  
  /**
   * Code 14; the flag travels as 1 or 0.
   */
  public abstract boolean setEncrypted(boolean encrypted);
  
  /**
   * Code 20; the flag travels as 1 or 0.
   */
  public abstract boolean setLocked(boolean locked);
  
  /**
   * Code 15; the name is written before the flag.
   */
  public abstract boolean setPolicy(String name, boolean enabled);
  
  /**
   * Code 19; the name is written before the flag.
   */
  public abstract boolean setRestriction(String name, boolean restricted);
  
  /**
   * Code 13; the flag travels as 1 or 0.
   */
  public abstract boolean setSecure(boolean secure);
  
  /**
   * Code 18; the arguments go as target, a flagged ContentValues, then where, and the int result
   * is returned as is.
   */
  public abstract int update(String target, ContentValues values, String where);
  
  /**
   * Service-side base. An implementation extends it and fills in the abstract methods, and because
   * it is a Binder it can receive transactions directly.
   */
  public static abstract class AidlServiceStub
    extends Binder
    implements IAidlService
  {
    /**
     * Picks between the in-process object and a proxy for the given binder. A null binder yields
     * null rather than a proxy.
     */
    public static IAidlService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // Returns an object only when the binder is local and has an interface attached under this
      // descriptor. Any other case gets null, which falls through to the proxy.
      IInterface localInterface = binder.queryLocalInterface("com.nq.mdm.admin.aidl.IAidlService");
      if ((localInterface != null) && ((localInterface instanceof IAidlService))) {
        return (IAidlService)localInterface;
      }
      // Remote case: every call from here on goes through Parcels and transact.
      return new AidlServiceProxy(binder);
    }
    
    /**
     * Dispatches by transaction code. Each handled case reads the arguments in exactly the order
     * the proxy wrote them, calls the implementation and writes the reply, then returns true.
     * Codes not listed here fall to Binder's own handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        // Unknown codes are left to Binder, which returns false for codes it does not handle
        // itself.
        return super.onTransact(code, data, reply, flags);
      // IBinder.INTERFACE_TRANSACTION
      case 1598968902: 
        // Answers the descriptor query with the same string used in every token check.
        reply.writeString("com.nq.mdm.admin.aidl.IAidlService");
        return true;
      case 1: 
      {
        // Consumes the token written by writeInterfaceToken and throws SecurityException on a
        // mismatch. A caller using another descriptor is rejected before any argument is read.
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        boolean result = checkPolicy(data.readString());
        // The no-exception header comes first because the proxy's readException consumes it before
        // reading the result.
        reply.writeNoException();
        // The boolean goes back as 1 or 0; the proxy treats any nonzero value as true.
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 2: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // Three strings are read as name, key, value, matching the proxy's write order for code 2.
        boolean result = checkPolicy(data.readString(), data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 6: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // The two-string overload answers to code 6, not 3.
        boolean result = checkPolicy(data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 3: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        boolean result = isRestricted(data.readString());
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 19: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // The string is read into a local before readInt, so the read order plainly matches the
        // proxy's string-then-int write order.
        String name = data.readString();
        boolean result = setRestriction(name, data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 4: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // Presence flag: 1 means a VpnProfile follows in the Parcel, 0 means none and null is
        // passed on.
        VpnProfile profile = data.readInt() != 0 ? VpnProfile.CREATOR.createFromParcel(data) : null;
        applyVpnProfile(profile);
        reply.writeNoException();
        // A void call: the reply holds only the no-exception header.
        return true;
      }
      case 5: 
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // The single string argument is the package name passed straight through.
        removePackage(data.readString());
        reply.writeNoException();
        return true;
      case 7: 
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // No arguments follow the token for code 7.
        activate();
        reply.writeNoException();
        return true;
      case 9: 
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // No arguments follow the token for code 9.
        deactivate();
        reply.writeNoException();
        return true;
      case 10: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // Any nonzero int becomes true; for example, 1 gives true and 0 gives false.
        boolean result = setEnabled(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 11: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // The same 0/1 decoding as the other single-flag setters.
        boolean result = setDisabled(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 12: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // The same 0/1 decoding as the other single-flag setters.
        boolean result = setAllowed(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 13: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // The same 0/1 decoding as the other single-flag setters.
        boolean result = setSecure(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 14: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // The same 0/1 decoding as the other single-flag setters.
        boolean result = setEncrypted(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 20: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // Code 20 carries the lock flag, with the same 0/1 decoding.
        boolean result = setLocked(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 15: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // Name before flag, matching the proxy's write order for code 15.
        String name = data.readString();
        boolean result = setPolicy(name, data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 8: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // Rebuilds the list written by writeStringList. It is read before the flag because the
        // proxy wrote it first.
        ArrayList<String> list = data.createStringArrayList();
        // The implementation may change the list in place; those changes are what get sent back.
        exchangeStringList(list, data.readInt() != 0);
        reply.writeNoException();
        // Writes the list back after the header, so the proxy can copy the service's changes into
        // the caller's list.
        reply.writeStringList(list);
        return true;
      }
      case 16: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        String target = data.readString();
        // The same 1/0 presence flag scheme as the VpnProfile case, here for ContentValues.
        ContentValues values = data.readInt() != 0 ? ContentValues.CREATOR.createFromParcel(data) : null;
        Uri uri = insert(target, values);
        reply.writeNoException();
        // A presence flag precedes the Uri so that the proxy can return null without reading
        // further.
        if (uri != null)
        {
          reply.writeInt(1);
          // PARCELABLE_WRITE_RETURN_VALUE marks the Uri as a return value in the reply.
          uri.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      }
      case 17: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        // The status int is written back unchanged, with no mapping to boolean.
        int status = queryStatus(data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(status);
        return true;
      }
      case 18: 
      {
        data.enforceInterface("com.nq.mdm.admin.aidl.IAidlService");
        String target = data.readString();
        ContentValues values = data.readInt() != 0 ? ContentValues.CREATOR.createFromParcel(data) : null;
        // where is read after the ContentValues block, so the proxy must write it last.
        int count = update(target, values, data.readString());
        reply.writeNoException();
        reply.writeInt(count);
        return true;
      }
      }
    }
    
    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
      throws T
    {
      // Type erasure makes the cast to T unchecked at runtime, so the original exception is thrown
      // as is. The RuntimeException return type lets callers write throw rethrow(e), which tells
      // the compiler the path ends.
      throw (T) thrown;
    }
    
    /**
     * Caller-side implementation that turns each interface call into a blocking transact on the
     * remote binder. Each call obtains two Parcels and recycles both in finally, including on
     * failure.
     */
    static final class AidlServiceProxy
      implements IAidlService
    {
      /**
       * The binder every transaction is sent to; it is set once at construction and also returned
       * by asBinder.
       */
      private IBinder remote;
      
      AidlServiceProxy(IBinder binder)
      {
        this.remote = binder;
      }
      
      public void activate()
      {
        try
        {
          // obtain takes Parcels from a shared pool. The finally block returns them, and a
          // recycled Parcel must not be touched again.
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            // The token must be the first thing written, since the stub's enforceInterface reads
            // it before any argument.
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            // Flags 0 make this a two-way call that blocks until the service has written its
            // reply.
            this.remote.transact(7, data, reply, 0);
            // Rethrows an exception the service reported before the method returns, so a failure
            // on the service side surfaces in the caller.
            reply.readException();
            return;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          // RemoteException is checked, but the interface methods declare none, so it passes
          // through rethrow and reaches the caller undeclared and unwrapped.
          throw rethrow(e);
        }
      }
      
      public void applyVpnProfile(VpnProfile profile)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            // A 1 flag followed by the profile, or a lone 0 for null, matching the stub's read for
            // code 4.
            if (profile != null)
            {
              data.writeInt(1);
              profile.writeToParcel(data, 0);
            }
            else
            {
              data.writeInt(0);
            }
            // Code 4 must match the stub's applyVpnProfile case.
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            return;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public IBinder asBinder()
      {
        // Returns the wrapped binder, so handing this proxy back to binder APIs passes on the
        // remote object itself.
        return this.remote;
      }
      
      public boolean checkPolicy(String name)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          // Starts false and becomes true only for a nonzero reply; a status of 2, for example,
          // still gives true.
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeString(name);
            // Code 1 selects the one-string overload on the stub side.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public boolean checkPolicy(String name, String value)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeString(name);
            data.writeString(value);
            // Code 6 selects the two-string overload; swapping it with 2 would make the stub read
            // the wrong number of strings.
            this.remote.transact(6, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public boolean checkPolicy(String name, String key, String value)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeString(name);
            data.writeString(key);
            data.writeString(value);
            // Code 2 selects the three-string overload.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public void deactivate()
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            // Code 9 must match the stub's deactivate case.
            this.remote.transact(9, data, reply, 0);
            reply.readException();
            return;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public void exchangeStringList(List<String> list, boolean flag)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            // The list is written before the flag, the order the stub reads them in.
            data.writeStringList(list);
            data.writeInt(flag ? 1 : 0);
            this.remote.transact(8, data, reply, 0);
            reply.readException();
            // Copies the service's list back into the caller's list object, so the caller sees
            // changes made on the other side.
            reply.readStringList(list);
            return;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public Uri insert(String target, ContentValues values)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeString(target);
            if (values != null)
            {
              data.writeInt(1);
              // Written only after the 1 flag, so the stub knows a ContentValues follows.
              values.writeToParcel(data, 0);
            }
            else
            {
              data.writeInt(0);
            }
            this.remote.transact(16, data, reply, 0);
            reply.readException();
            // A nonzero flag means a Uri follows; otherwise null is returned without reading
            // further.
            if (reply.readInt() != 0) {
              return Uri.CREATOR.createFromParcel(reply);
            }
            return null;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public boolean isRestricted(String name)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeString(name);
            // Code 3 must match the stub's isRestricted case.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public int queryStatus(String name, String value)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeString(name);
            data.writeString(value);
            this.remote.transact(17, data, reply, 0);
            reply.readException();
            // The int is returned as the service wrote it, with no boolean conversion.
            int status = reply.readInt();
            return status;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public void removePackage(String packageName)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeString(packageName);
            // Code 5 must match the stub's removePackage case.
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            return;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public boolean setAllowed(boolean allowed)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            // The boolean is sent as 1 or 0, which the stub turns back into a boolean with a
            // nonzero test.
            data.writeInt(allowed ? 1 : 0);
            this.remote.transact(12, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public boolean setDisabled(boolean disabled)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeInt(disabled ? 1 : 0);
            this.remote.transact(11, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public boolean setEnabled(boolean enabled)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeInt(enabled ? 1 : 0);
            this.remote.transact(10, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public boolean setEncrypted(boolean encrypted)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeInt(encrypted ? 1 : 0);
            this.remote.transact(14, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public boolean setLocked(boolean locked)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeInt(locked ? 1 : 0);
            // Code 20 is the lock setter; codes for the setters are not consecutive, so each must
            // be matched against the stub by value.
            this.remote.transact(20, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public boolean setPolicy(String name, boolean enabled)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeString(name);
            data.writeInt(enabled ? 1 : 0);
            // Code 15 sends the name before the flag, the order the stub reads them in.
            this.remote.transact(15, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public boolean setRestriction(String name, boolean restricted)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeString(name);
            data.writeInt(restricted ? 1 : 0);
            // Code 19 sends the name before the flag, matching the stub's read order.
            this.remote.transact(19, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public boolean setSecure(boolean secure)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          boolean result = false;
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeInt(secure ? 1 : 0);
            this.remote.transact(13, data, reply, 0);
            reply.readException();
            int status = reply.readInt();
            if (status != 0) {
              result = true;
            }
            return result;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      public int update(String target, ContentValues values, String where)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.nq.mdm.admin.aidl.IAidlService");
            data.writeString(target);
            if (values != null)
            {
              data.writeInt(1);
              values.writeToParcel(data, 0);
            }
            else
            {
              data.writeInt(0);
            }
            // where goes last, after the flagged ContentValues, matching the stub's read for code
            // 18.
            data.writeString(where);
            this.remote.transact(18, data, reply, 0);
            reply.readException();
            // The count is returned as the service wrote it.
            int count = reply.readInt();
            return count;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
      }
      
      // Throws a checked exception without declaring it.
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
      {
        // Works like the stub's helper: the erased cast lets the checked RemoteException escape
        // methods that declare no exceptions.
        throw (T) thrown;
      }
    }
  }
}
