/*
 * Writes an OOX package back into a zip file. packDocument has OOXHandle save the parts, the root
 * relationships and the content types into the handle's temp folder, then zips that whole folder
 * tree. addToZip walks the tree recursively and names each entry by its path relative to the
 * folder, with '/' separators. buffer and count are instance state shared across the recursion,
 * and zipDirectory allocates buffer before the walk.
 */
package app.strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import emo.sheet.SheetContext;

public class ZipPacker {

    /**
     * Zip 输出缓冲数组
     */
    private byte[] buffer;
    /**
     * 从文件读取字节的计数器
     */
    private int count;

    /**
     * 把一个文件写进zip流中
     *
     * @param f   要添加的目标文件/文件夹
     * @param zos Zip文件流输出对象
     * @param trim 需要从 f 的路径中截去的前缀路径
     * @throws java.io.IOException 压缩发生错误或写压缩文件时发生错误
     */
    private void addToZip(File f, String trim, ZipOutputStream zos) throws IOException {
        // Makes the entry name relative, e.g. trim "/tmp/doc" and file
        // "/tmp/doc/word/document.xml" give "/word/document.xml" and then "word/document.xml"; the
        // folder itself becomes "" and gets no entry.
        String toWrite = f.toString();
        if (toWrite.startsWith(trim)) {
            toWrite = toWrite.substring(trim.length());
            if (toWrite.length() > 0) {
                toWrite = toWrite.substring(1).replace(File.separator, "/").replace("\\", "/");
            }
        }

        // Directories get an explicit "name/" entry before their children are added.
        if (f.isDirectory()) {
            if (toWrite.length() > 0) {
                zos.putNextEntry(new ZipEntry(toWrite + "/"));
                zos.closeEntry();
            }

            File[] listFiles = f.listFiles();
            if (listFiles != null) {
                int len = listFiles.length;
                for (int i = 0; i < len; i++) {
                    if (listFiles[i] != null) {
                        addToZip(listFiles[i], trim, zos);
                    }
                }
            }
        } else if (f.isFile()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                ZipEntry anEntry = new ZipEntry(toWrite);
                zos.putNextEntry(anEntry);
                // Copies in 512-byte chunks through the shared buffer until read returns no more
                // bytes.
                while ((count = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, count);
                }
                zos.closeEntry();
            } finally {
                fis.close();
            }
        }
    }

    /**
     * 压缩指定目录中的全部文件
     *
     * @param folder      目录名称
     * @param zipFileName 压缩文件名称
     */
    private void zipDirectory(String folder, String zipFileName) {
        try {

            // addToZip reads into this buffer, so it must exist before the walk starts.
            buffer = new byte[512];
            File f = new File(folder);
            FileOutputStream fos = new FileOutputStream(zipFileName);
            ZipOutputStream zos = new ZipOutputStream(fos);
            try {
                // The folder path doubles as the prefix trimmed from every entry name.
                addToZip(f, folder, zos);
                zos.close();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is rethrown unchecked, so packDocument either returns true or throws.
            throw new RuntimeException(e);
        }
    }

    public boolean packDocument(OOXHandle ooxHandle, SheetContext sheetContext) {
        // Without a temp folder or target zip path nothing is written and false is returned.
        if (ooxHandle.tempFolder == null || ooxHandle.zipFilePath == null) {
            return false;
        }

        OOXHandle.saveParts(ooxHandle.tempFolder, sheetContext, ooxHandle.contentTypes, ooxHandle.relations);
        // Root relationships are written only when at least one relation was added.
        if (ooxHandle.relations != null && ooxHandle.relations.hasRelations()) {
            OOXHandle.writeRelations(ooxHandle.tempFolder, "", ooxHandle.relations);
        }

        if (ooxHandle.contentTypes != null) {
            OOXHandle.saveContentTypes(ooxHandle.tempFolder, ooxHandle.contentTypes);
        }

        // Zipping comes last so it picks up the parts, relationships and content types just
        // written.
        zipDirectory(ooxHandle.tempFolder, ooxHandle.zipFilePath);
        return true;
    }

}
