/*
 * Detects root access and opens a root shell. isRooted only checks whether an su file exists in a
 * fixed list of directories. initTask starts an su process and confirms it runs as root by sending
 * id and reading the reply, trying up to five times. It then stores the process and its streams in
 * the singleton's fields, or clears them on failure. getInstance returns the one instance created
 * when the class loads.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 执行su命令
 */
public final class RootShell {
  private static RootShell instance = new RootShell();
  /**
   * findSuBinary searches these directories in order and the first match wins.
   */
  private static final String[] searchPaths = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
      "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
  //DataInputStream
  private DataInputStream suInput = null;
  
  private DataInputStream suErrorInput = null;
  //DataOutputStream
  private DataOutputStream suOutput = null;
  
  private Process suProcess = null;
  /**
   * Set by initTask, and true only when checkRootShell saw a root reply.
   */
  private boolean shellReady = false;
  private Thread readerThread = null;
  private Object stateLock = new Object();
  
  private Object writeLock = new Object();
  
  Runnable initTask = new Runnable() {
    public final void run() {
      boolean success = false;
      Process p = null;
      DataOutputStream out = null;

      DataInputStream err = null;
      DataInputStream in = null;
      // The task does nothing when a process and an output stream are already stored, so running
      // it again keeps an existing shell.
      if ((suProcess == null) || (suOutput == null)) {
        try {
          ProcessBuilder pb = new ProcessBuilder(new String[] { "su" });
          // With the error stream merged into standard output, both the id reply and any su error
          // arrive on in, and err carries nothing.
          pb.redirectErrorStream(true);
          p = pb.start();
          out = new DataOutputStream(p.getOutputStream());
          in = new DataInputStream(p.getInputStream());
          err = new DataInputStream(p.getErrorStream());
          // Up to five attempts with 100 ms pauses between them. Each attempt writes another id
          // command before reading one line.
          for (int i = 0; i < 5; i++) {
            if (checkRootShell(out, in, err)) {
              success = true;
              break;
            }
            Thread.sleep(100);
          }
        } catch (Exception e) {
          Logger8.error("SuExecUtil", "exception:" + e);
        }
        //root不可用或不存在，清除必要的参数
        if ((p == null) || (in == null) || (out == null) || (!success)) {
          if (in != null)
            try {
              in.close();
            } catch (IOException closeException) {
              Logger8.error("SuExecUtil", "exception:" + closeException);
            }
          in = null;
          if (out != null)
            try {
              out.close();
            } catch (IOException closeException) {
              Logger8.error("SuExecUtil", "exception:" + closeException);
            }
          out = null;
          if (p != null)
            p.destroy();
          p = null;
          shellReady = false;
        } else {
          shellReady = true;
        }
        // The fields are published under the instance monitor rather than stateLock.
        synchronized (RootShell.this) {
          suProcess = p;
          suInput = in;
          suOutput = out;
          suErrorInput = err;
          readerThread = null;
        }
      }
    }
  };

  /**
   * 获取一个RootShell实例
   * @return 单例
   */
  public static RootShell getInstance() {
    return instance;
  }

  /**
   * 判断手机是否Root
   * @return 找到su命令时为 true
   */
  public static boolean isRooted() {
    //查找su命令
    String rootPparth = findSuBinary("su");
    Logger8.info("SuExecUtil", "rootpath = " + rootPparth);
    // Any non-empty path counts as rooted. The file is only checked for existence, never run.
    if ((rootPparth != null) && (rootPparth.length() > 0))
      return true;
    return false;
  }
  
  /**
   * 判断是否root权限，检查手段：执行id命令，若包含有root或uid=0则表示成功
   * @param suOutput su进程的输入
   * @param suInput su进程的输出
   * @param suErrorInput su进程的错误输出
   * @return 若返回值是true则表示root权限存在
   */
  private static boolean checkRootShell(final DataOutputStream suOutput, final DataInputStream suInput, final DataInputStream suErrorInput) {
    boolean result = false;
    if (suOutput != null) {
      try {
        suOutput.writeBytes("id\n");
        suOutput.flush();
        String line = suInput.readLine();
        // A root reply such as one starting with uid=0(root) matches on either substring. If the
        // process has closed its output, readLine gives null and contains throws. That
        // NullPointerException is not an IOException, so it reaches the catch in initTask.
        if ((line.contains("root")) || (line.contains("uid=0")))
          result = true;
          else {
            // On a reply that is not root, a short-lived thread reads a single byte from the error
            // stream. The reply line itself has already been read.
            new Thread() {
              public void run() {
                try {
                  suErrorInput.read();
                } catch (IOException ioe) {
                  Logger8.error("SuExecUtil", "exception:" + ioe);
                }
              }
            }.start();
          }
      } catch (IOException e) {
        Logger8.error("SuExecUtil", "exception:" + e);
      }
    }
    return result;
  }
  
  /**
   * 查找su命令
   * @param command 命令名，含路径时原样返回
   * @return 命令的完整路径，找不到时为 null
   */
  private static String findSuBinary(String command) {
    String filePath = null;
    // A name containing a path is returned unchanged without checking that it exists. Otherwise
    // the first existing candidate in searchPaths order is used.
    if (command.indexOf('/') == -1) {
      for (int i = 0; i < searchPaths.length; i++) {
        try {
          String candidatePath = searchPaths[i] + command;
          if (new File(candidatePath).exists()) {
            filePath = candidatePath;
            break;
          }
        } catch (Exception e) {
          Logger8.error("SuExecUtil", "exception:" + e);
        }
      }
    } else {
      filePath = command;
    }
    return filePath;
  }
}
