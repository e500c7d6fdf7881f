/*
 * Holds one page of business items converted from a BusinessItemModelList, with a total count, a
 * paging cursor, a has-more flag and the converted items. Only fromModelList fills the fields.
 * getFirstItemCreateAt reads the first item's createAt and has a fallback.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.BusinessItemObject;
import com.alibaba.android.dingtalkim.models.idl.BusinessItemModel;
import com.alibaba.android.dingtalkim.models.idl.BusinessItemModelList;

import java.util.ArrayList;
import java.util.List;

public class BusinessItemPage {
  private int totalCount;
  private long cursor;
  private boolean hasMore;
  /**
   * Null when the source list is null or empty, and an empty list when every source entry is null.
   */
  private List<BusinessItemObject> items;

  public int getTotalCount() {
    return totalCount;
  }

  public long getCursor() {
    return cursor;
  }

  public boolean getHasMore() {
    return hasMore;
  }

  public List<BusinessItemObject> getItems() {
    return items;
  }

  /**
   * Returns the createAt of the first item, or ToastUtils5.currentTimeMillis() when the list is null or
   * empty or its first entry is null.
   */
  public long getFirstItemCreateAt() {
    if (items == null || items.isEmpty()) {
      return ToastUtils5.currentTimeMillis();
    }

    BusinessItemObject baseDo = items.get(0);
    if (baseDo == null) {
      return ToastUtils5.currentTimeMillis();
    }

    return baseDo.createAt;
  }

  public static BusinessItemPage fromModelList(BusinessItemModelList model) {
    if (model == null) {
      return null;
    }

    BusinessItemPage businessItemPage = new BusinessItemPage();
    businessItemPage.totalCount = NumberParser.toInt(model.totalCount);
    businessItemPage.cursor = NumberParser.toLong(model.cursor);
    businessItemPage.hasMore = NumberParser.toBoolean(model.hasMore);

    List<BusinessItemObject> itemList = new ArrayList();
    // Returns early and leaves items null rather than the empty itemList built above.
    if (model.businessItems == null || model.businessItems.isEmpty()) {
      return businessItemPage;
    }

    for (BusinessItemModel itemModel : model.businessItems) {
      // Null entries are dropped, so items can be shorter than the source list.
      if (itemModel != null) {
        itemList.add(BusinessItemObject.fromIdlModel(itemModel));
      }
    }

    businessItemPage.items = itemList;
    return businessItemPage;
  }
}
