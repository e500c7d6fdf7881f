/*
 * Runs a shell command under a time limit. executeCommand starts the process and drains its error
 * stream on the calling thread. It then starts a ProcessWorker that reads standard output and
 * waits for the exit code, while the caller joins the worker for up to the timeout. The shared
 * CommandResult, whose fields are volatile, carries output and exit status back. The process is
 * destroyed in a finally block whichever way the method leaves.
 */
package unnamed;

import com.alibaba.doraemon.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

/**
 * 执行命令行的工具
 */

public class CommandExecutor {

    public static class CommandResult {
        public volatile String output;
        // -257 表示进程尚未结束
        public volatile int exitCode = -257;
    }

    public static CommandResult executeCommand(long timeout, String command)
            throws IOException, InterruptedException, TimeoutException {

        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);

            // 读空错误输出
            InputStream stderr = process.getErrorStream();
            InputStreamReader isr = new InputStreamReader(stderr);
            BufferedReader br = new BufferedReader(isr);
            // Reads stderr to its end and discards it; the loop returns only once the process
            // closes its error stream.
            while (br.readLine() != null) {
            }

            ProcessWorker worker = null;

            try {
                worker = new ProcessWorker(process);
                worker.start();

                // Taken before the join, so the caller holds the same object the worker fills.
                CommandResult result = worker.getResult();
                worker.join(timeout);
                // A sentinel exit code after the join means waitFor had not returned in time.
                // Example: a 500 ms timeout and a command needing two seconds leave -257, so the
                // worker is interrupted and TimeoutException is thrown. A timeout of 0 makes join
                // wait without limit.
                if (result.exitCode == -257) {
                    worker.interrupt();
                    throw new TimeoutException();
                } else {
                    return result;
                }
            } catch (InterruptedException e) {
                if (worker != null) {
                    worker.interrupt();
                }
                throw e;
            }
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    static class ProcessWorker extends Thread {
        private final Process process;
        private CommandResult result;

        private ProcessWorker(Process process) {
            this.process = process;
            this.result = new CommandResult();
        }

        @Override
        public void run() {
            try {

                InputStream is = process.getInputStream();
                result.output = IOUtils.inputStreamToString(is);
                result.exitCode = process.waitFor();
            } catch (InterruptedException ignore) {
                // Restores the interrupt flag. The exit code stays at the sentinel, which the
                // caller reads as a timeout.
                Thread.currentThread().interrupt();
            }
        }

        public CommandResult getResult() {
            return result;
        }
    }
}
