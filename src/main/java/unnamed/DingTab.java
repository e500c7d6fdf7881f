package unnamed;

import com.alibaba.taurus.im.ding.components.dinglist.model.DingListItemVO;

import java.util.List;

/**
 * One page of the ding list: id ("all", "unread" or "sent"), title and rows. position holds the
 * unread count the tab shows and selected whether the server has more rows.
 */
public class DingTab {
    public String id;
    public String name;
    public List<DingListItemVO> items;
    public int position;
    public boolean selected;

    public DingTab(String id, String name, List<DingListItemVO> items) {
        this.id = id;
        this.name = name;
        this.items = items;
    }
}
