/*
 * Contract for saving, fetching and deleting a GroupThemeObject by theme id, which GroupThemeDao
 * implements.
 */
package unnamed;

import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeObject;

public interface GroupThemeStore {
    public long saveGroupTheme(GroupThemeObject object);

    public GroupThemeObject getGroupTheme(String themeId);

    public int deleteGroupTheme(String themeId);
}
