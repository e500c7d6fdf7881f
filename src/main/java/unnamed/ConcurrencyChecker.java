/*
 * Decides whether conc is disabled by reading two system properties through getprop shell
 * commands. One shared instance comes from a lazily built holder.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Conc 功能检测
 */
public class ConcurrencyChecker {

    /**
     * 是否禁用conc，根据getprop命令得到voice.record.conc.disabled和voice.voip.conc.disabled的值，
     * @return true：禁用conc
     */
    public boolean checkConcurrencyDisabled() {
        // Either property counts as disabled when its output contains "true" in any letter case.
        // A property already read counts even when reading the other one throws.
        boolean concDisable = false;
        boolean recordConcDisable = false;
        boolean voipConcDisable = false;
        try {
            String cmd = "getprop voice.record.conc.disabled";
            // Both commands go through CommandExecutor with the same 1000 argument; if the first
            // one throws, the second property is never read.
            CommandExecutor.CommandResult commandResult = CommandExecutor.executeCommand(1000, cmd);
            if (commandResult != null && !TextUtils.isEmpty(commandResult.output)) {
                // The output is lowercased and searched for a substring, so "TRUE" and "true\n"
                // both count.
                recordConcDisable = commandResult.output.toLowerCase().contains("true");
            }

            cmd = "getprop voice.voip.conc.disabled";
            commandResult = CommandExecutor.executeCommand(1000, cmd);
            if (commandResult != null && !TextUtils.isEmpty(commandResult.output)) {
                voipConcDisable = commandResult.output.toLowerCase().contains("true");
            }

            VoipLogger.debug("voice.record.conc.disabled: " + recordConcDisable + ",voice.voip.conc.disabled: "
                    + voipConcDisable);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Catching the exception cleared the interrupt flag, so it is set again for callers to
            // see.
            Thread.currentThread().interrupt();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        // For example, record false and voip true gives true; both false or both unread gives
        // false.
        concDisable = recordConcDisable || voipConcDisable;

        return concDisable;
    }

    public static ConcurrencyChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates INSTANCE
     * exactly once under the JVM's class-initialization locking.
     */
    static class InstanceHolder {
        private static final ConcurrencyChecker INSTANCE = new ConcurrencyChecker();

        private InstanceHolder() {
        }
    }
}
