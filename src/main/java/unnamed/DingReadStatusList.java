/*
 * Holds read and unread entries of a ding with a title for the list.
 */
package unnamed;

import com.alibaba.taurus.im.ding.components.crateding.DingReadUnReadListModel;

import java.util.ArrayList;

public class DingReadStatusList {
    public ArrayList<DingReadUnReadListModel> readList;
    public ArrayList<DingReadUnReadListModel> unreadList;
    public String listTitle;
}
