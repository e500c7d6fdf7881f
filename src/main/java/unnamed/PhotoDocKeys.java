/*
 * String keys for extras, arguments and a scan-done action used when passing photo documents
 * between screens.
 */
package unnamed;

public class PhotoDocKeys {
    public static String photoDocsTypeKey = "key_photo_docs_type";

    public static String photoDocsToSendKey = "key_photo_docs_to_send";
    public static String docLesNavFromKey = "key_doc_les_nav_from";
    public static String docInfoNavFromArgKey = "arg_key_doc_info_nav_from";
    public static String docInfosArgKey = "arg_key_doc_infos";
    public static String docInfoIndexArgKey = "arg_key_doc_info_index";
    public static String photoDocsScanDoneAction = "action_photo_docs_scan_done";
}
