/*
 * Listener for a user picker's search keyword and for users selected or removed.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.util.List;

public interface UserSelectListener {
    void onSearch(String keyword);

    void onSelected(List<UserIdentityObject> users);

    void onRemoved(List<UserIdentityObject> users);
}
