package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs a shell command (e.g. "which su") for RootDetector and gives its first line of output, or
 * null when the command cannot run or prints nothing.
 */
public class SuBinaryFinder {

    public String executeCommand(String[] command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            return line == null || line.trim().isEmpty() ? null : line;
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
