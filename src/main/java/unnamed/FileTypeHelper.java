/*
 * Classifies files into numeric type codes and maps those codes to icon drawables. A static block
 * registers extension groups under codes 200 to 219 and fills the code-to-icon table.
 * getFileExtension pulls a lower-cased suffix from a name, resolveExtension prefers an explicitly
 * given extension, and resolveSpaceFileType turns a kind string, extension and space type into a
 * code, using folder codes 100 to 103 or the extension table with a system MIME fallback.
 * matchesMimeType compiles wildcard patterns once into a shared concurrent cache that matchesAny
 * reuses.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class FileTypeHelper {

    private static final String[] adocExtensions = {"adoc", "axls"};

    /**
     * "mov" appears twice, which is harmless because registration just writes the same key again.
     */
    private static final String[] videoExtensions = {

            "mov", "3gp", "asf", "asx", "avi", "flv", "mpg", "mpeg", "mpe", "mov", "mp4", "m4v", "mkv",

            "rm", "rmvb", "vob", "wmv", "swf"};

    private static final String[] textExtensions = {"txt", "text"};

    private static final String[] wordExtensions = {"doc", "docx", "docm", "dotx", "dotm"};

    private static final String[] excelExtensions = {"xls", "xlsx", "csv", "xlsm", "xltx", "xltm", "xlsb", "xlam"};

    private static final String[] pptExtensions = {"ppt", "pptx", "pps", "ppsx", "pptm", "ppsm", "potx", "potm", "ppam", "sldx", "sldm"};

    public static final String[] imageExtensions = {"bmp", "png", "jpg", "jpeg", "gif", "webp", "ico", "tiff", "tif", "tga"};

    public static final String[] previewImageExtensions = {"bmp", "png", "jpg", "jpeg", "webp", "ico", "tiff", "tif", "tga"};

    public static final String[] browserImageExtensions = {"bmp", "png", "jpg", "jpeg", "webp"};

    public static final String[] commonImageExtensions = {"png", "jpg", "gif", "jpeg"};

    public static final String[] tgaExtensions = {"tga"};

    private static final String[] archiveExtensions = {

            "zip", "gz", "z", "tgz",

            "rar", "7z", "cab", "jar", "tar", "iso",
    };

    private static final String[] executableExtensions = {"exe", "msi", "ipa", "apk", "dmg",};

    private static final String[] keynoteExtensions = {"key"};

    private static final String[] numbersExtensions = {"numbers"};

    private static final String[] pagesExtensions = {"pages"};

    private static final String[] sketchExtensions = {"sketch"};

    public static final String[] videoMimeTypes = {"video/*"};

    /**
     * "asf" is also a video extension; audio is registered after video, so "asf" resolves to the
     * audio code 216.
     */
    public static final String[] audioExtensions = {

            "aac", "ape", "mp3", "mid", "voc", "wav", "wma", "asf", "flac", "ogg", "vqf", "amr",

    };

    public static final String[] audioMimeTypes = {"audio/*"};



    /**
     * Lower-case extension to type code; written only by the static block and read concurrently
     * afterwards.
     */
    private static final Map<String, Integer> extensionTypes;

    /**
     * Type code to drawable; codes with no entry, such as the folder codes 101 to 103, fall back
     * to the unknown-file icon in getIconRes.
     */
    private static final SparseArray<Integer> iconResIds;

    static {

        extensionTypes = new ConcurrentHashMap<String, Integer>();

        // Later registrations override earlier ones for the same extension
        registerExtensions(200, "adoc");

        // Single literals go through the varargs form of registerExtensions.
        registerExtensions(201, "axls");

        registerExtensions(202, wordExtensions);

        registerExtensions(203, excelExtensions);

        registerExtensions(204, pptExtensions);

        registerExtensions(205, pagesExtensions);

        registerExtensions(206, numbersExtensions);

        registerExtensions(207, keynoteExtensions);

        registerExtensions(208, "pdf");

        registerExtensions(209, textExtensions);

        registerExtensions(210, "psd");

        registerExtensions(211, "ai");

        registerExtensions(212, sketchExtensions);

        registerExtensions(213, archiveExtensions);

        registerExtensions(214, imageExtensions);

        registerExtensions(215, videoExtensions);

        registerExtensions(216, audioExtensions);

        registerExtensions(217, "html");

        registerExtensions(218, executableExtensions);

        registerExtensions(219, "c4d");


        // Double-brace initialisation fills an anonymous SparseArray subclass; the -1 entry gives
        // the "no type" code the unknown icon explicitly.
        iconResIds = new SparseArray<Integer>() {{

            put(-1, R.drawable.file_unknown_36);

            put(100, R.drawable.cspace_folder_icon);

            put(202, R.drawable.file_doc_36);

            put(217, R.drawable.file_link_36);

            put(214, R.drawable.file_pic_36);

            put(208, R.drawable.file_pdf_36);

            put(210, R.drawable.file_psd_36);

            put(209, R.drawable.file_txt_36);

            put(204, R.drawable.file_ppt_36);

            put(203, R.drawable.file_excel_36);

            put(213, R.drawable.file_zip_36);

            put(215, R.drawable.file_video_36);

            put(211, R.drawable.file_ai_36);

            put(216, R.drawable.file_audio_36);

            put(218, R.drawable.file_app_36);

            put(207, R.drawable.file_keynot_36);

            put(206, R.drawable.file_number_36);

            put(205, R.drawable.file_pages_36);

            put(212, R.drawable.file_sketch_36);

            put(200, R.drawable.file_adoc_36);

            put(201, R.drawable.file_axls_36);

            put(219, R.drawable.file_c4d_36);

        }};

    }

    /**
     * Wildcard pattern text to its compiled regex, filled lazily by matchesMimeType.
     */
    private static final Map<String, Pattern> patternCache;

    static {

        patternCache = new ConcurrentHashMap<String, Pattern>();

    }

    /**
     * Uses the last dot, so "archive.tar.gz" gives "gz" and "Report.PDF" gives "pdf"; null or
     * empty input gives null.
     */
    public static String getFileExtension(final String fileName) {

        if (!TextUtils.isEmpty(fileName)) {

            final int index = fileName.lastIndexOf('.');

            // A leading dot (hidden file) or a trailing dot yields no extension.

            if (index > 0 && index < fileName.length() - 1) {

                return fileName.substring(index + 1).toLowerCase();

            }

        }

        return null;

    }



    /**
     * An explicit extension wins even if it disagrees with the file name; only a null or empty one
     * triggers extraction.
     */
    public static String resolveExtension(final String filename, final String extension) {

        return TextUtils.isEmpty(extension) ? FileTypeHelper.getFileExtension(filename) : extension;

    }



    /**
     * Always treats the entry as a file with space type -1, so the result is an extension code or
     * -1 and never a folder code.
     */
    public static int getFileType(final String filename, final String extension) {

        return resolveSpaceFileType("file", FileTypeHelper.resolveExtension(filename, extension),

                -1);

    }



    /**
     * Returns -1 whenever no kind can be settled or the extension is unknown to both the table and
     * the MIME fallback.
     */
    public static int resolveSpaceFileType(String ftype, final String extension, final int spaceType) {

        // An extension alone is enough to treat the entry as a file, for example ("", "pdf")
        // resolves to 208.
        if (TextUtils.isEmpty(ftype) && !TextUtils.isEmpty(extension)) {

            ftype = "file";

        }

        final int fileType;

        if (TextUtils.isEmpty(ftype)) {

            fileType = -1;

        } else if (FileTypeConstants.folderType.equals(ftype)) {

            // Folder codes depend on the space: 101, 102 and 103 for the three SpaceTypeMapper
            // checks in that order, otherwise 100.
            if (SpaceTypeMapper.isCp(spaceType)) {

                fileType = 101;

            } else if (SpaceTypeMapper.isOrg(spaceType)) {

                fileType = 102;

            } else if (SpaceTypeMapper.isGroupOrIm(spaceType)) {

                fileType = 103;

            } else {

                fileType = 100;

            }

        } else if (FileTypeConstants.fileType.equals(ftype)) {

            if (!TextUtils.isEmpty(extension)) {

                // Trimming and lower-casing let " DOCX " find the "docx" entry and return 202.
                String ext = extension.trim().toLowerCase();

                // A missing table entry reaches NumberParser.toInt with -1 as the fallback value.
                int type = NumberParser.toInt(extensionTypes.get(ext), -1);

                if (type == -1) {

                    // Fall back to the system MIME type for unregistered extensions
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

                    if (matchesAny(mime, videoMimeTypes)) {

                        type = 215;

                    } else if (matchesAny(mime, audioMimeTypes)) {

                        type = 216;

                    }

                }

                fileType = type;

            } else {

                fileType = -1;

            }

        } else {

            fileType = -1;

        }

        return fileType;

    }



    /**
     * Entries that are null or empty are skipped, and a later call for the same extension
     * overwrites the earlier code.
     */
    private static void registerExtensions(final int fileType, final String... extensions) {

        if (extensions == null || extensions.length == 0) {

            return;

        }

        for (final String ext : extensions) {

            if (!TextUtils.isEmpty(ext)) {

                extensionTypes.put(ext, fileType);

            }

        }

    }



    /**
     * Returns false for a null or empty pattern list and stops at the first pattern that matches.
     */
    public static boolean matchesAny(final String mimeType, final String[] matchAgainst) {

        boolean matched = false;

        if (matchAgainst != null && matchAgainst.length > 0) {

            for (int i = 0, len = matchAgainst.length; i < len; ++i) {

                if (matchesMimeType(mimeType, matchAgainst[i])) {

                    matched = true;

                    break;

                }

            }

        }

        return matched;

    }



    /**
     * Unknown codes, including those with no table entry, get file_unknown_36.
     */
    public static int getIconRes(final int fileType) {

        return NumberParser.toInt(iconResIds.get(fileType), R.drawable.file_unknown_36);

    }



    public static boolean matchesMimeType(final String mimeType, final String matchAgainst) {

        if (TextUtils.isEmpty(mimeType) || TextUtils.isEmpty(matchAgainst)) {

            return false;

        }

        // Two threads may both compile the same pattern before either stores it; the later put
        // simply replaces an equal pattern.
        Pattern pattern = patternCache.get(matchAgainst);

        if (pattern == null) {

            pattern = Pattern.compile(matchAgainst.replaceAll("\\*", "\\.\\*"), Pattern.CASE_INSENSITIVE);

            patternCache.put(matchAgainst, pattern);

        }

        return pattern.matcher(mimeType.toLowerCase()).matches();

    }



}
