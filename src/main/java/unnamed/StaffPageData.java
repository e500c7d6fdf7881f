package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.List;

/**
 * @DESC: 员工分页数据
 */
public class StaffPageData {
    /**
     * 员工数据
     */
    public List<Staff> staffs;

    /**
     * 后续是否有员工
     */
    public boolean hasMore;
}
