/*
 * Declares the contract for looking up user nicknames, asynchronously by id list and synchronously
 * for the current user.
 */
package unnamed;

import com.alibaba.wukong.Callback;

import java.util.List;
import java.util.Map;

public interface UserNickSource {
    /**
     * 用户获取昵称
     */
    public void getUserNicks(List<Long> userIds, Callback<Map<Long, String>> userNickSourceListener);

    /**
     * 获取当前用户昵称
     */
    public String getCurrentUserNick();
}
