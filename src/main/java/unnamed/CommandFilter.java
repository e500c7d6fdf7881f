package unnamed;

import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommandFilter
{
  private static final String TAG = CommandFilter.class.getSimpleName();

  /**
   * Drops commands superseded by a higher-priority command for the same app id. It changes and
   * returns the list it was given.
   */
  public static List<String> filterCommands(List<String> paramList)
  {
    // Zero or one command is returned untouched, even when the device is not activated.
    if (paramList.size() <= 1)
    {
      return paramList;
    }

    // When not activated the list is emptied, so an empty list is returned.
    if (!ActivationManagerImpl.getInstance().isActivated()){
      Logger8.info(TAG, " cmdList.clear");
      paramList.clear();
    }

    List localObject = new ArrayList();

    Logger8.info(TAG, "in cmds：");

    Iterator<String> localIterator1 = paramList.iterator();

    while (localIterator1.hasNext()) {

      String cmd = localIterator1.next();

      Logger8.info(TAG, "in cmd：" + cmd);

      PushModel localPushModel = PushJsonUtil.parseMessage(cmd);

      CommandEntry localCommandEntry = new CommandEntry();

      if (localPushModel != null)
      {
        String str = localPushModel.getCmdnum();

        if (str != null)
        {
          // A non-numeric cmdnum throws NumberFormatException out of this method.
          localCommandEntry.priority = Integer.parseInt(str);
        }

        int[] arrayOfInt = localPushModel.getCmdArray();

        if ((arrayOfInt != null) && (arrayOfInt.length > 0))
        {
          localCommandEntry.cmdId = arrayOfInt[0];

          // Only types 16 and 17 get an app id, taken from the first app. All others keep 0 and
          // are never compared.
          if ((localCommandEntry.cmdId == 16) || (localCommandEntry.cmdId == 17))
          {
            PushApsModel localPushApsModel = PushJsonUtil.parseApsModel(localPushModel.getApsCnt());

            if (localPushApsModel != null)
            {
              AppInfo[] arrayOfAppInfo = localPushApsModel.getAppList();

              if ((arrayOfAppInfo != null) && (arrayOfAppInfo.length > 0))
              {
                localCommandEntry.appId = arrayOfAppInfo[0].appId;
              }
            }
          }
        }
      }
      ((List)localObject).add(localCommandEntry);
    }

    List localArrayList = new ArrayList();

    for (int counter = 0; counter < ((List)localObject).size(); counter++) {

      CommandEntry localCommandEntry1 = (CommandEntry)((List)localObject).get(counter);

      for (CommandEntry localCommandEntry2 : (List<CommandEntry>)localObject)
      {
        if ((localCommandEntry1.appId == 0) || (localCommandEntry2.appId == 0)) {
          continue;
        }

        // equals is reference identity here, which skips comparing an entry with itself. Example:
        // A (app 5, priority 3) and B (app 5, priority 7) disables A and keeps B. The disabled
        // check lists each command at most once.
        if ((!localCommandEntry1.equals(localCommandEntry2)) && (!localCommandEntry1.disabled)&&
          (localCommandEntry1.appId == localCommandEntry2.appId) && (localCommandEntry2.priority > localCommandEntry1.priority))
        {
            localCommandEntry1.disabled = true;
            localArrayList.add(paramList.get(counter));
        }
      }
    }

    Iterator localIterator = localArrayList.iterator();

    while (localIterator.hasNext()){
      String disabledCmd = (String)localIterator.next();
      Logger8.warn(TAG, "disabled cmd：" + disabledCmd);

      // remove(Object) drops the first string equal to the disabled command.
      paramList.remove(disabledCmd);
    }

    Iterator localIterator2 = paramList.iterator();

    while (localIterator2.hasNext()){

      String str = (String)localIterator2.next();

      Logger8.warn(TAG, "out cmd：" + str);

    }
    return paramList;
  }
}
