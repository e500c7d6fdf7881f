/*
 * Storage contract for per-user security entries, which are looked up by uid and saved whole.
 */
package unnamed;

import com.alibaba.android.dingtalk.navigator.pwd.UserSecurityEntry;

public interface SecurityEntrySource {
    //根据uid查询entry
    UserSecurityEntry findByUid(long uid);
    int saveEntry(UserSecurityEntry entry);
}
