/*
 * Carries a reply's text together with its mention map and media parameters.
 */
package unnamed;

import com.alibaba.wukong.idl.im.models.AuthMediaParam;

import java.util.HashMap;

public class ReplyPayload {

    public String text;
    public HashMap<Long, String> atUids;
    public HashMap<String, AuthMediaParam> mediaInfo;

}
