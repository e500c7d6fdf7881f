/*
 * Declares a Binder service for user data: saving, loading, refreshing, searching and removing
 * user profiles, reading and setting nick, alias and remark per organization, employee info and
 * the current profile extension. Many calls take an IApiEventListener binder along with their
 * arguments. Stub runs in the serving process; onTransact matches each transaction code from 1 to
 * 26 to one method, reads its arguments in a fixed order, calls it, then writes a success status
 * and any return value into the reply. The codes follow their own order, not the declaration
 * order, so any sender must use exactly these codes, argument orders and descriptor string.
 */
package com.alibaba.android.dingtalk.userbase.aidl;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.android.dingtalk.userbase.model.CommonContactObject;
import com.alibaba.android.dingtalk.userbase.model.UserEmployeeInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

import java.util.ArrayList;
import java.util.List;

public interface IUserService extends IInterface {
  /**
   * Sent as code 10; after the call the same list is written back into the reply, so changes made
   * to its objects travel back to the caller.
   */
  void saveUserProfiles(List<UserProfileObject> profiles) throws RemoteException;

  /**
   * Sent as code 9; like saveUserProfiles, the list is written back into the reply after the call.
   */
  void saveUserProfilesWithCallback(List<UserProfileObject> profiles, IApiEventListener listener)
    throws RemoteException;

  void addListener(IApiEventListener listener) throws RemoteException;

  void removeUser(long orgId, long uid) throws RemoteException;

  boolean hasUser(long uid) throws RemoteException;

  long registerListener(long orgId, IApiEventListener listener) throws RemoteException;

  void saveEmployeeInfo(long orgId, long uid, UserEmployeeInfoObject employeeInfo) throws RemoteException;

  UserProfileObject findUserProfile(long uid) throws RemoteException;

  UserProfileObject getUserProfile(long uid) throws RemoteException;

  CommonContactObject getContact(long uid) throws RemoteException;

  void loadUserProfile(long orgId, long uid, IApiEventListener listener) throws RemoteException;

  String getUserAlias(long orgId, long uid) throws RemoteException;

  String getUserRemark(long orgId, long uid) throws RemoteException;

  void loadUserRemark(long orgId, long uid, IApiEventListener listener) throws RemoteException;

  String getUserNick(long orgId, long uid) throws RemoteException;

  void setUserNick(long orgId, long uid, String nick) throws RemoteException;

  void setAliasForOrg(long uid, String alias, long orgId) throws RemoteException;

  void loadUsers(long[] uids, long attemptedCount, boolean syncWithUserProfiles, boolean syncWithEmployeeInfos, boolean notify, IApiEventListener listener) throws RemoteException;

  /**
   * Sent as code 18; userProfiles is an output only: the service fills an empty list and its
   * contents are returned in the reply.
   */
  void loadUsersInto(long[] uids, IApiEventListener listener, List<UserProfileObject> userProfiles) throws RemoteException;

  void loadEmployeeInfo(long orgId, long uid, IApiEventListener listener) throws RemoteException;

  void updateUserProfiles(List<UserProfileObject> profiles, IApiEventListener listener) throws RemoteException;

  void searchUsers(String key, String cid, IApiEventListener listener) throws RemoteException;

  void loadProfileById(long uid, IApiEventListener listener) throws RemoteException;

  void refreshUsers(long[] uids, IApiEventListener listener, boolean forceSync) throws RemoteException;

  void fetchUsers(String conversationId, long[] uids, IApiEventListener listener)
    throws RemoteException;

  UserProfileExtensionObject getCurrentProfileExtension() throws RemoteException;

  public static abstract class Stub extends Binder
    implements IUserService
  {
    public Stub()
    {
      // Registering under the descriptor ties this binder to the interface name that
      // enforceInterface checks on every incoming call.
      attachInterface(this, "com.alibaba.android.dingtalk.userbase.aidl.IUserService");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Each handled case sets this to true; unknown codes fall through to Binder.onTransact,
      // whose answer is returned instead.
      boolean result;
      switch (code)
      {
      // Code 1, getUserNick: orgId is read before uid, so the sender must write them in that
      // order.
      case 1:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          long _arg1 = data.readLong();
          String _result = getUserNick(_arg0, _arg1);
          // The success status goes in before the return value so the caller can read the status
          // first; every case from 1 to 26 writes it.
          reply.writeNoException();
          reply.writeString(_result);
          result = true;
          break;
        }
      case 2:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          long _arg1 = data.readLong();
          String _result = getUserAlias(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          result = true;
          break;
        }
      case 3:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          long _arg1 = data.readLong();
          String _result = getUserRemark(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          result = true;
          break;
        }
      case 4:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          long _arg1 = data.readLong();
          // Code 4, setUserNick: reads orgId, uid, then the nick string; nothing but the status is
          // returned.
          String _arg2 = data.readString();
          setUserNick(_arg0, _arg1, _arg2);
          reply.writeNoException();
          result = true;
          break;
        }
      case 5:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          long _arg1 = data.readLong();
          UserEmployeeInfoObject _arg2;
          // A nonzero int marks that an employee-info object follows; zero means the sender passed
          // null and the service gets null.
          if (data.readInt() != 0)
          {
            _arg2 = UserEmployeeInfoObject.CREATOR.createFromParcel(data);
          }
          else
            _arg2 = null;
          saveEmployeeInfo(_arg0, _arg1, _arg2);
          reply.writeNoException();
          result = true;
          break;
        }
      case 6:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          String _arg1 = data.readString();
          // Code 6, setAliasForOrg: the order here is uid, alias, orgId, unlike the nick and
          // remark calls, which put orgId first.
          long _arg2 = data.readLong();
          setAliasForOrg(_arg0, _arg1, _arg2);
          reply.writeNoException();
          result = true;
          break;
        }
      case 7:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          CommonContactObject _result = getContact(_arg0);
          reply.writeNoException();
          // Parcelable results use the same marker scheme as arguments: 1 then the object written
          // with PARCELABLE_WRITE_RETURN_VALUE, or 0 alone for null.
          if (_result != null)
          {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          result = true;
          break;
        }
      case 8:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          boolean _result = hasUser(_arg0);
          reply.writeNoException();
          // The boolean travels as an int: 1 for true, 0 for false.
          reply.writeInt(_result ? 1 : 0);
          result = true;
          break;
        }
      case 9:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          // Code 9 reads the profile list first and the listener binder second.
          List<UserProfileObject> _arg0 = data.createTypedArrayList(UserProfileObject.CREATOR);
          // Per Stub.asInterface in IApiEventListener, a null binder from the sender becomes a
          // null listener here, so the service method must accept null.
          IApiEventListener _arg1 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          saveUserProfilesWithCallback(_arg0, _arg1);
          reply.writeNoException();
          // Writing the list back after the call returns any changes the service made to these
          // profiles in the reply.
          reply.writeTypedList(_arg0);
          result = true;
          break;
        }
      case 10:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          List<UserProfileObject> _arg0 = data.createTypedArrayList(UserProfileObject.CREATOR);
          saveUserProfiles(_arg0);
          reply.writeNoException();
          reply.writeTypedList(_arg0);
          result = true;
          break;
        }
      case 11:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          IApiEventListener _arg1 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          // registerListener's long result is sent back after the status.
          long _result = registerListener(_arg0, _arg1);
          reply.writeNoException();
          reply.writeLong(_result);
          result = true;
          break;
        }
      case 12:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          UserProfileObject _result = getUserProfile(_arg0);
          reply.writeNoException();
          if (_result != null)
          {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          result = true;
          break;
        }
      case 13:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          long _arg1 = data.readLong();
          IApiEventListener _arg2 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          loadUserProfile(_arg0, _arg1, _arg2);
          reply.writeNoException();
          result = true;
          break;
        }
      case 14:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          // Code 14 reads six values in order: the uid array, attemptedCount, three ints for
          // syncWithUserProfiles, syncWithEmployeeInfos and notify, then the listener. For example
          // ints 1, 0, 5 give true, false, true, since any nonzero int counts as true.
          long[] _arg0 = data.createLongArray();
          long _arg1 = data.readLong();
          boolean _arg2;
          if (data.readInt() != 0)
          {
            _arg2 = true;
          }
          else {
            _arg2 = false;
          }
          boolean _arg3;
          if (data.readInt() != 0)
          {
            _arg3 = true;
          }
          else {
            _arg3 = false;
          }
          boolean _arg4 = data.readInt() != 0;
          IApiEventListener _arg5 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          loadUsers(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          result = true;
          break;
        }
      case 15:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          long _arg1 = data.readLong();
          IApiEventListener _arg2 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          loadEmployeeInfo(_arg0, _arg1, _arg2);
          reply.writeNoException();
          result = true;
          break;
        }
      case 16:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          UserProfileExtensionObject _result = getCurrentProfileExtension();
          reply.writeNoException();
          if (_result != null)
          {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          result = true;
          break;
        }
      case 17:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long[] _arg0 = data.createLongArray();
          IApiEventListener _arg1 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          // forceSync is read inside the call, after the uid array and listener, because Java
          // evaluates arguments left to right; the sender must write the flag last.
          refreshUsers(_arg0, _arg1, data.readInt() != 0);
          reply.writeNoException();
          result = true;
          break;
        }
      case 18:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long[] _arg0 = data.createLongArray();
          IApiEventListener _arg1 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          // Code 18 reads no list from the request: a fresh empty list is filled by loadUsersInto
          // and then written to the reply.
          List<UserProfileObject> _arg2 = new ArrayList<>();
          loadUsersInto(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeTypedList(_arg2);
          result = true;
          break;
        }
      case 19:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          // Code 19, fetchUsers: the conversation id string precedes the uid array and the
          // listener.
          String _arg0 = data.readString();
          long[] _arg1 = data.createLongArray();
          IApiEventListener _arg2 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          fetchUsers(_arg0, _arg1, _arg2);
          reply.writeNoException();
          result = true;
          break;
        }
      case 20:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          List<UserProfileObject> _arg0 = data.createTypedArrayList(UserProfileObject.CREATOR);
          IApiEventListener _arg1 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          // Unlike codes 9 and 10, updateUserProfiles does not write its list back to the reply.
          updateUserProfiles(_arg0, _arg1);
          reply.writeNoException();
          result = true;
          break;
        }
      case 21:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          IApiEventListener _arg0 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          addListener(_arg0);
          reply.writeNoException();
          result = true;
          break;
        }
      case 22:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          // Code 22, findUserProfile, uses the same wire format as getUserProfile on code 12: one
          // uid in, an optional parcelled profile out.
          UserProfileObject _result = findUserProfile(_arg0);
          reply.writeNoException();
          if (_result != null)
          {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          result = true;
          break;
        }
      case 23:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          IApiEventListener _arg1 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          loadProfileById(_arg0, _arg1);
          reply.writeNoException();
          result = true;
          break;
        }
      case 24:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          // Code 24, searchUsers: the search key is read before the conversation id.
          String _arg0 = data.readString();
          String _arg1 = data.readString();
          IApiEventListener _arg2 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          searchUsers(_arg0, _arg1, _arg2);
          reply.writeNoException();
          result = true;
          break;
        }
      case 25:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          long _arg1 = data.readLong();
          IApiEventListener _arg2 = IApiEventListener.Stub.asInterface(data.readStrongBinder());
          loadUserRemark(_arg0, _arg1, _arg2);
          reply.writeNoException();
          result = true;
          break;
        }
      case 26:
        {
          data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
          long _arg0 = data.readLong();
          long _arg1 = data.readLong();
          // Code 26, removeUser: orgId then uid, with nothing returned but the status.
          removeUser(_arg0, _arg1);
          reply.writeNoException();
          result = true;
          break;
        }
      // This code is IBinder.INTERFACE_TRANSACTION; it writes only the descriptor, without a
      // status, so the caller can check which interface this binder implements.
      case 1598968902:
        reply.writeString("com.alibaba.android.dingtalk.userbase.aidl.IUserService");
        result = true;
        break;
      default:
        // Unrecognised codes are left to Binder, which handles its own system transactions and
        // otherwise reports the code as not handled.
        result = super.onTransact(code, data, reply, flags);
        break;
      }
      return result;
    }
  }
}
