/*
 * Drops push commands that are outranked by a higher-priority command for the same app, editing
 * and returning the caller's own list. Each command string is parsed into a CommandEntry at the
 * same index. Entries are then compared pairwise, and the outranked strings are removed.
 */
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

  public static List<String> filterCommands(List<String> cmdList)
  {
    // A single command is returned as-is, before the activation check runs.
    if (cmdList.size() <= 1)
    {
      return cmdList;
    }

    // Without activation the list is emptied, so an empty list is returned.
    if (!ActivationManagerImpl.getInstance().isActivated()){
      Logger8.info(TAG, " cmdList.clear");
      cmdList.clear();
    }

    List entries = new ArrayList();

    Logger8.info(TAG, "in cmds：");

    Iterator<String> cmdIterator = cmdList.iterator();

    while (cmdIterator.hasNext()) {

      String cmd = cmdIterator.next();

      Logger8.info(TAG, "in cmd：" + cmd);

      PushModel pushModel = PushJsonUtil.parseMessage(cmd);

      CommandEntry entry = new CommandEntry();

      if (pushModel != null)
      {
        String cmdNum = pushModel.getCmdnum();

        if (cmdNum != null)
        {
          // A non-numeric cmdnum throws NumberFormatException out of this method.
          entry.priority = Integer.parseInt(cmdNum);
        }

        int[] cmdArray = pushModel.getCmdArray();

        if ((cmdArray != null) && (cmdArray.length > 0))
        {
          entry.cmdId = cmdArray[0];

          // Only install and uninstall commands get an app id; every other entry keeps appId 0 and
          // is skipped in the comparison.
          if ((entry.cmdId == 16) || (entry.cmdId == 17))
          {
            PushApsModel apsModel = PushJsonUtil.parseApsModel(pushModel.getApsCnt());

            if (apsModel != null)
            {
              AppInfo[] apps = apsModel.getAppList();

              if ((apps != null) && (apps.length > 0))
              {
                entry.appId = apps[0].appId;
              }
            }
          }
        }
      }
      entries.add(entry);
    }

    List disabledCmds = new ArrayList();

    for (int counter = 0; counter < entries.size(); counter++) {

      CommandEntry candidate = (CommandEntry)entries.get(counter);

      for (CommandEntry other : (List<CommandEntry>)entries)
      {
        if ((candidate.appId == 0) || (other.appId == 0)) {
          continue;
        }

        // CommandEntry has no equals, so this is an identity test. Example: cmdnums 1, 2 and 3 for
        // app 5 disable the first two and keep 3, while equal priorities disable neither. The
        // disabled check stops one command from being listed twice.
        if ((!candidate.equals(other)) && (!candidate.disabled)&&
          (candidate.appId == other.appId) && (other.priority > candidate.priority))
        {
            candidate.disabled = true;
            disabledCmds.add(cmdList.get(counter));
        }
      }
    }

    Iterator disabledIterator = disabledCmds.iterator();

    while (disabledIterator.hasNext()){
      String disabledCmd = (String)disabledIterator.next();
      Logger8.warn(TAG, "disabled cmd：" + disabledCmd);

      // remove(Object) drops the first equal string; identical strings parse to the same priority,
      // so neither copy is ever disabled.
      cmdList.remove(disabledCmd);
    }

    Iterator outIterator = cmdList.iterator();

    while (outIterator.hasNext()){

      String outCmd = (String)outIterator.next();

      Logger8.warn(TAG, "out cmd：" + outCmd);

    }
    return cmdList;
  }
}
