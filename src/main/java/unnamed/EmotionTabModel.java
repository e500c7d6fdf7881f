package unnamed;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

import java.util.List;

/**
 * One tab of the chat screen's emotion panel (built by EmotionTabHelper: favourites, the default
 * emoji, each installed package) and its emotions. The panel view lays the tabs out as pages:
 * startPage, pageCount, rowCount and columnCount say where the tab's items fall.
 */
public class EmotionTabModel {
    public int tabType;
    public int displayType;
    public int sourceType;
    public int index;
    public String title;
    public int iconResId;
    public String iconPath;
    public String contentDescription;
    public Long packageId;
    public List<EmotionGridView.EmotionItem> items;

    public int startPage;
    public int pageCount;
    public int rowCount;
    public int columnCount;
}
