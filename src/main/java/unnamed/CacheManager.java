/*
 * Keeps server response bytes as files in the app's external cache directory and reads them back,
 * keyed by a mode code and by request fields. saveCache and loadCache dispatch modes 1001, 1004
 * and 4010 to paired helpers. Each pair must build the same file name from the same ContentValues
 * keys, or a saved page can't be found again. writeCacheFile clears every page of a category when
 * that category's first page is written. enableAppInCache and disableAppInCache go through
 * updateCommonCache, which decodes each cached packet with PacketCodec, edits the XML and writes
 * it back behind the file's original first 20 bytes.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CacheManager {
    private static final String TAG = CacheManager.class.getName();

    /**
     * 保存缓存
     */
    public static final void saveCache(Context context, int mode, RequestParams2 params, byte[] data) {
        // Modes other than 1001, 1004 and 4010 fall through every branch, so nothing is written or
        // logged.
        if (mode == 1001) {
            boolean saveAppListCache = saveAppListCache(context, params, data);
            Logger8.info(TAG, "保存MAM列表缓存:" + saveAppListCache);

        } else if (mode == 1004) {
            boolean saveFilteredAppListCache = saveFilteredAppListCache(context, params, data);
            Logger8.info(TAG, "保存MAM列表缓存:" + saveFilteredAppListCache);

        } else if (mode == 4010) {
            boolean saveMessageCache = saveMessageCache(context, params, data);
            Logger8.info(TAG, "保存消息缓存:" + saveMessageCache);
        }
    }


    /*********************************
     * 分类应用列表缓存方法
     *********************************/
    private static boolean saveAppListCache(Context context, RequestParams2 params, byte[] data) {
        // The file name joins Class, CateId and StartIdx. For example, Class "game", CateId 5 and
        // StartIdx 20 give prefix "1001-game" and file "1001-game-5-20.cache". A missing CateId or
        // StartIdx makes getAsInteger return null, the unboxing throws, and the catch leaves the
        // result false.
        boolean result = false;
        try {
            ContentValues values = params.values;
            String appClass = values.getAsString("Class");
            int cateId = values.getAsInteger("CateId");
            int startIndex = values.getAsInteger("StartIdx");
            String prefix = "1001-" + appClass;
            String name = prefix + "-" + cateId + "-" + startIndex + ".cache";
            result = writeCacheFile(context, name, prefix, startIndex, data);
        } catch (Exception e) {
            Logger8.error(TAG, "exception:" + e);
            Logger8.logException(TAG, e);
        }
        return result;
    }

    /*********************************
     * 条件筛选应用列表缓存方法
     *********************************/
    private static boolean saveFilteredAppListCache(Context context, RequestParams2 params, byte[] data) {
        // Filter 2 with StartIdx 0 gives file "1004-2-0.cache". Because the index is 0,
        // writeCacheFile first removes every existing "1004-2-" page.
        boolean result = false;
        try {
            ContentValues values = params.values;
            int filter = values.getAsInteger("Filter");
            int startIndex = values.getAsInteger("StartIdx");
            String prefix = "1004-" + filter;
            String name = prefix + "-" + startIndex + ".cache";
            result = writeCacheFile(context, name, prefix, startIndex, data);
        } catch (Exception e) {
            Logger8.error(TAG, "exception:" + e);
            Logger8.logException(TAG, e);
        }
        return result;
    }

    /*********************************
     * 消息缓存方法
     *********************************/
    private static boolean saveMessageCache(Context context, RequestParams2 params,
                                            byte[] data) {
        boolean result = false;
        try {
            ContentValues values = params.values;
            int rowNum = values.getAsInteger("RowNum");
            // A request for zero rows is never cached; false is returned without touching any
            // file.
            if (rowNum == 0) {
                return result;
            }
            // MinId serves as the page index, so MinId 0 or -1 clears every cached page of the
            // same Type. For example, Type 3 with MinId 40 is stored as "4010-3-40.cache".
            int minId = values.getAsInteger("MinId");
            String prefix = "4010-" + values.getAsInteger("Type").intValue();
            String name = prefix + "-" + minId + ".cache";
            result = writeCacheFile(context, name, prefix, minId, data);
        } catch (Exception e) {
            Logger8.error(TAG, "exception:" + e);
        }
        return result;
    }

    /*********************************
     * 写缓存文件
     *********************************/
    private static boolean writeCacheFile(Context context, String name, String prefix, int startIndex,
                                          byte[] data) {
        // A startIndex of 0 or -1 marks a refresh. Every file starting with the prefix and its "-"
        // separator is deleted so stale later pages never sit beside a new first page.
        boolean result = false;
        // Exceptions raised outside the write's own try are not caught in this method. They reach
        // the save helper's catch, which reports false.
        File fileDir = context.getExternalCacheDir();
        if (startIndex == 0 || startIndex == -1) {
            Logger8.info(TAG, "刷新操作，删除当前分类的所有数据");
            File[] list = fileDir.listFiles();
            for (File file : list) {
                // Matching on the prefix plus "-" keeps prefix "1004-2" from also removing pages
                // of filter 21, such as "1004-21-0.cache".
                if (file.getName().startsWith(prefix + "-")) {
                    Logger8.info(TAG, "删除文件：" + file.getName());
                    file.delete();
                }
            }
        }

        File file = new File(context.getExternalCacheDir(), name);
        Logger8.info(TAG, "缓存文件：" + file.getName());
        // If an old file can't be removed, the method gives up and returns false instead of
        // writing.
        if (file.exists() && !file.delete()) {
            Logger8.error(TAG, "删除缓存文件失败！");
            return result;
        }
        FileOutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(file);
            fileOutput.write(data);
            // True is set only after the whole array was written; a later close failure is logged
            // but doesn't change it.
            result = true;
        } catch (Exception e) {
            Logger8.error(TAG, "保存缓存时出错：" + e);
            Logger8.error(TAG, "exception:" + e);
        } finally {
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    Logger8.error(TAG, "exception:" + e);
                }
            }
        }
        return result;
    }


    /**
     * 加载缓存
     */
    public static byte[] loadCache(Context context, int mode, RequestParams2 params) {
        // Unknown modes yield null, just as missing files and read errors do in the helpers, so
        // callers must treat null as no cache.
        byte[] data = null;
        if (mode == 1001) {
            data = loadAppListCache(context, params);
        } else if (mode == 1004) {
            data = loadFilteredAppListCache(context, params);
        } else if (mode == 4010) {
            data = loadMessageCache(context, params);
        }
        return data;
    }

    /*********************************
     * 分类缓存加载方法
     *********************************/
    private static byte[] loadAppListCache(Context context, RequestParams2 params) {
        byte[] data = null;
        try {
            ContentValues values = params.values;
            String appClass = values.getAsString("Class");
            int cateId = values.getAsInteger("CateId");
            int startIndex = values.getAsInteger("StartIdx");
            // This name must match the one saveAppListCache builds; changing either format alone
            // makes saved pages unreachable.
            String name = "1001-" + appClass + "-" + cateId + "-" + startIndex + ".cache";
            data = readCacheFile(context, name);
        } catch (Exception e) {
            Logger8.error(TAG, "exception:" + e);
            Logger8.logException(TAG, e);
        }
        return data;
    }

    /*********************************
     * 条件筛选应用列表缓存加载方法
     *********************************/
    private static byte[] loadFilteredAppListCache(Context context, RequestParams2 params) {
        byte[] data = null;
        try {
            ContentValues values = params.values;
            int filter = values.getAsInteger("Filter");
            int startIndex = values.getAsInteger("StartIdx");
            // This name must stay identical to the one saveFilteredAppListCache writes, including
            // its field order.
            String name = "1004-" + filter + "-" + startIndex + ".cache";
            data = readCacheFile(context, name);
        } catch (Exception e) {
            Logger8.error(TAG, "exception:" + e);
            Logger8.logException(TAG, e);
        }
        return data;
    }

    /*********************************
     * 消息缓存加载方法
     *********************************/
    private static byte[] loadMessageCache(Context context, RequestParams2 params) {
        byte[] data = null;
        try {
            ContentValues values = params.values;
            // Unlike saving, RowNum isn't checked here; the name depends only on Type and MinId.
            int minId = values.getAsInteger("MinId");
            String prefix = "4010-" + values.getAsInteger("Type").intValue();
            String name = prefix + "-" + minId + ".cache";
            data = readCacheFile(context, name);
        } catch (Exception e) {
            Logger8.error(TAG, "exception:" + e);
            Logger8.logException(TAG, e);
        }
        return data;
    }

    /*********************************
     * 读取缓存文件
     *********************************/
    private static byte[] readCacheFile(Context context, String name) {
        // Reads the whole file into memory in 512-byte chunks. It returns null when the file
        // doesn't exist or when reading fails, and a read error discards any bytes already
        // gathered.
        byte[] data = null;
        File file = new File(context.getExternalCacheDir(), name);
        Logger8.info(TAG, "缓存文件：" + file.getName());
        if (file.exists()) {
            FileInputStream fileOutput = null;
            try {
                fileOutput = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[512];
                int count = -1;
                while ((count = fileOutput.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                }
                data = baos.toByteArray();
            } catch (Exception e) {
                Logger8.error(TAG, "读取缓存时出错：" + e);
                Logger8.error(TAG, "exception:" + e);
            } finally {
                if (fileOutput != null) {
                    try {
                        fileOutput.close();
                    } catch (IOException e) {
                        Logger8.error(TAG, "exception:" + e);
                    }
                }
            }
        } else {
            Logger8.info(TAG, "没有找到对应的缓存文件！");
        }
        return data;
    }


    /**
     * 将缓存中对应应用的状态改为"1"
     */
    public static final void enableAppInCache(Context context, String packageName) {
        // Sets the Status of matching App entries to "1" in every non-message cache file; the null
        // uuid and extraKey keep updateCommonCache out of message mode.
        updateCommonCache(context, packageName, "1", null, null);
    }

    /**
     * 将缓存中对应应用的状态改为"0"
     */
    public static final void disableAppInCache(Context context, String packageName) {
        // Takes the same path as enableAppInCache but writes status "0".
        updateCommonCache(context, packageName, "0", null, null);
    }

    /**
     * 更新缓存文件中的通用方法
     */
    private final static void updateCommonCache(Context context, String key, String value, String uuid, String extraKey) {
        // Message mode needs both uuid and extraKey to be non-empty. The two callers shown pass
        // null for both, so they only ever reach non-message files.
        final boolean messageMode = !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(extraKey);

        // Accepts only ".cache" files and splits them by the "4010" prefix: message files in
        // message mode, all others otherwise.
        FilenameFilter filenameFilter = new FilenameFilter() {
            @Override
            public final boolean accept(File dir, String filename) {
                boolean res;
                if (messageMode) {
                    res = filename.startsWith("4010") && filename.endsWith(".cache");
                } else {
                    res = !filename.startsWith("4010") && filename.endsWith(".cache");
                }
                return res;
            }
        };

        String[] fileList = context.getExternalCacheDir().list(filenameFilter);
        // list returns null when the directory can't be listed, and then nothing is updated.
        if (fileList == null) {
            Logger8.info(TAG, "========updateCommonCache========fileList is null");
            return;
        }
        for (String filename : fileList) {
            Logger8.info(TAG, "开始更新缓存文件:" + filename);
            ByteArrayOutputStream baos = null;
            FileOutputStream fileOutput = null;
            try {
                baos = new ByteArrayOutputStream();
                byte[] readCacheFile = readCacheFile(context, filename);
                // Copies the file's first 20 bytes unchanged into the output ahead of the
                // rewritten XML. A file shorter than 20 bytes, or one that couldn't be read,
                // throws here and is skipped.
                baos.write(readCacheFile, 0, 20);
                // The stored bytes are a packet, so the XML text is recovered through PacketCodec
                // before parsing.
                String response = PacketCodec.readResponseString(PacketCodec.parsePacket(readCacheFile));
                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                // 禁止DOCTYPE声明，避免加载外部实体
                try {
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // If the parser rejects that feature, it at least leaves entity references
                    // unexpanded.
                    dbf.setExpandEntityReferences(false);
                }
                DocumentBuilder builder = dbf.newDocumentBuilder();
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(
                        response.getBytes("utf-8"))));
                Element rootElement = doc.getDocumentElement();
                // The App list is tried first even in message mode; a MessageList is looked for
                // only when no AppList element exists.
                NodeList appListNodes = rootElement.getElementsByTagName("AppList");// <AppList>
                boolean result = false;
                if (appListNodes.getLength() > 0) {
                    Logger8.info(TAG, "定位到:AppList");
                    result = updateAppStatus(appListNodes, key, value);
                } else if (messageMode) {
                    NodeList messageListNodes = rootElement.getElementsByTagName("MessageList");// <MessageList>
                    if (messageListNodes.getLength() > 0) {
                        Logger8.info(TAG, "定位到:MessageList");
                        result = updateMessageStatus(messageListNodes, uuid, extraKey);
                    }
                }
                // Files with no matching entry are left untouched, so only changed caches are
                // rewritten.
                if (result) {
                    Logger8.info(TAG, "将新内容写到文件中");
                    Source xmlSource = new DOMSource(doc);
                    // The serialized document is appended after the 20 header bytes already in
                    // baos, so the new file is that header followed by the full edited XML.
                    Result outputTarget = new StreamResult(baos);
                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                    transformer.transform(xmlSource, outputTarget);
                    byte[] byteArray = baos.toByteArray();
                    File file = new File(context.getExternalCacheDir(), filename);
                    if (file.exists()) {
                        file.delete();
                    }
                    fileOutput = new FileOutputStream(file);
                    fileOutput.write(byteArray);
                    fileOutput.flush();
                }
            } catch (Exception e) {
                // A failure on one file is logged, and the loop moves on to the next file.
                Logger8.error(TAG, "exception:" + e);
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {

                    }
                }
                if (fileOutput != null) {
                    try {
                        fileOutput.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * 更新消息状态的方法
     */
    private static boolean updateMessageStatus(NodeList messageListNodes, String uuid, String status) {
        // Only the first MessageList is searched, but getElementsByTagName finds Message elements
        // at any depth below it. Every message whose first Uuid equals uuid gets its first
        // MessageStatus set, so duplicates are all updated, and true means at least one change.
        // The status argument receives extraKey from updateCommonCache.
        NodeList rootNode = ((Element) messageListNodes.item(0)).getElementsByTagName("Message");// <Message>
        boolean result = false;
        for (int i = 0; i < rootNode.getLength(); i++) {
            Node messageNode = rootNode.item(i);
            Logger8.info(TAG, "定位到:Message");
            Element messageElement = (Element) messageNode;
            NodeList uuidNodes = messageElement.getElementsByTagName("Uuid");// <Uuid>
            if (uuidNodes.getLength() > 0) {
                Logger8.info(TAG, "定位到:Uuid");
                String uuidInFile = uuidNodes.item(0).getTextContent();//文件中的uuid
                if (uuid.equals(uuidInFile)) {
                    Logger8.info(TAG, "匹配到:Uuid");
                    NodeList messageStatusNodes = messageElement.getElementsByTagName("MessageStatus");// <MessageStatus>
                    if (messageStatusNodes.getLength() > 0) {
                        Logger8.info(TAG, "开始修改:MessageStatus");
                        Element messageStatusElement = (Element) messageStatusNodes.item(0);
                        messageStatusElement.setTextContent(status);

                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 更新应用当前状态的方法
     */
    private static boolean updateAppStatus(NodeList appListNodes, String key, String value) {
        // Walks App elements the same way updateMessageStatus walks messages. Every App whose
        // first PackageName equals key has the text of its first Status replaced by value. The
        // loop doesn't stop at the first match, and true means at least one change.
        NodeList rootNode = ((Element) appListNodes.item(0)).getElementsByTagName("App");// <App>
        boolean result = false;
        for (int i = 0; i < rootNode.getLength(); i++) {
            Node appNode = rootNode.item(i);
            Logger8.info(TAG, "定位到:App");
            Element appElement = (Element) appNode;
            NodeList packageNameNodes = appElement.getElementsByTagName("PackageName");// <PackageName>
            if (packageNameNodes.getLength() > 0) {
                Logger8.info(TAG, "定位到:PackageName");
                String packageName = packageNameNodes.item(0).getTextContent();//文件中的PackageName
                if (key.equals(packageName)) {
                    Logger8.info(TAG, "匹配到:PackageName");
                    NodeList statusNodes = appElement.getElementsByTagName("Status");// <Status>
                    if (statusNodes.getLength() > 0) {
                        Logger8.info(TAG, "开始修改:Status");
                        Element statusElement = (Element) statusNodes.item(0);
                        statusElement.setTextContent(value);
                        result = true;
                    }
                }
            }
        }
        return result;
    }


}
