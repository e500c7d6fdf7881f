package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.contactselect.models.HistorySearchModel;

import java.util.List;

/**
 * @DESC: 搜索返回结果数据
 */
public class SearchResultData {

    /**
     * 搜索结果集合
     */
    public List<Staff> staffs;

    /**
     * 搜索历史记录
     */
    public List<HistorySearchModel> historyList;

    /**
     * 是否还有下一页
     */
    public boolean hasMore;

    /**
     * 搜索关键字
     */
    public String keyword;

}
