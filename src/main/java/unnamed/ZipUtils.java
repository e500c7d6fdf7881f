package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩
 */
public class ZipUtils {
  /**
   * A single file goes in at the root. For a directory, its children become top-level entries
   * without the directory name. Errors are only printed, so a partly written zip can remain.
   */
  public static void compressFiles(String filePath, String zipFilePath) {
    File zipFile = new File(zipFilePath);
    File file = new File(filePath);
    ZipOutputStream out = null;
    try {
      out = new ZipOutputStream(new FileOutputStream(zipFile));
      if (file.isFile()) {
        addFileToZip(out, file, "");
      } else {
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; ++i) {
          addFileToZip(out, files[i], "");
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * dir is the entry prefix, either empty or ending in "/". For example, b.txt inside folder a
   * becomes "a/b.txt". Empty directories add no entry. One failing file is skipped and the rest
   * continue.
   */
  private static void addFileToZip(ZipOutputStream out, File file, String dir) {
    FileInputStream in = null;
    try {
      if (file.isDirectory()) {
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
          addFileToZip(out, files[i], dir + file.getName() + "/");
        }
      } else {
        byte[] buffer = new byte[4096];
        int length = 0;
        in = new FileInputStream(file);
        // The input is opened first, so a file that can't be read never starts an entry.
        out.putNextEntry(new ZipEntry(dir + file.getName()));

        while ((length = in.read(buffer)) != -1) {
          out.write(buffer, 0, length);
        }
        out.closeEntry();
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static void compressDirectory(String dirPath, String zipFilePath) {
    File zipFile = new File(zipFilePath);
    ZipOutputStream out = null;
    try {
      out = new ZipOutputStream(new FileOutputStream(zipFile));
      File dir = new File(dirPath);
      if (dir.exists()) {
        File[] files = dir.listFiles();
        for (File item : files) {
          // Only a top-level folder named MAM, in any case, is left out. Nested MAM folders are
          // kept. A missing dirPath still yields an empty zip.
          if (item.isDirectory() && "MAM".equalsIgnoreCase(item.getName())) {
            continue;
          }
          addFileToZip(out, item, "");
        }
      }
    } catch (FileNotFoundException e) {
      Logger8.info("ZipUtils", "FileNotFoundException : " + e.toString());
    } catch (IOException e) {
      Logger8.info("ZipUtils", "IOException : " + e.toString());
    } finally {
      try {
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
