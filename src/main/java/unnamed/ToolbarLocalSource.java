/*
 * Database operations for storing a toolbar per conversation id and language; the int results are
 * row counts, 0 when nothing was written.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;

public interface ToolbarLocalSource {

    int saveToolbar(String cid, String language, ToolbarObject object);

    ToolbarObject queryToolbar(String cid, String language);

    int updateExpireAndVersion(String cid, String language, long expireTime, long version);
}
