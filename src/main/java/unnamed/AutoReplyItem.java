package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.android.dingtalk.userbase.idl.ownness.AutoReplyTextModel;
import com.alibaba.android.dingtalkim.base.IMInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoReplyItem {
    public String itemId;
    public CharSequence text;
    public boolean selected;
    public boolean template; // true：模板 false：非模板
    public Map<Long, String> atOpenIds;

    public static AutoReplyItem fromModel(AutoReplyTextModel model) {
        if (model == null) {
            return null;
        }

        AutoReplyItem item = new AutoReplyItem();
        item.itemId = model.id;
        item.selected = NumberParser.toInt(model.isSelected) != 0;
        item.template = NumberParser.toInt(model.isTemplate) != 0;
        item.atOpenIds = item.toLongKeys(model.atOpenIds);

        if (!TextUtils.isEmpty(model.text)) {
            List<IdRange> idList = new ArrayList<>();
            String str = TextHelper.replaceAtUidsInText(model.text,
                    item.atOpenIds, idList, true);

            SpannableString sb = new SpannableString(str);
            for (IdRange idRange : idList) {
                if (idRange == null || idRange.start < 0 || idRange.end > sb.length()) {
                    continue;
                }
                ForegroundColorSpan spn = new ForegroundColorSpan(
                        AppContext2.getColor2(UiResources.color.ui_common_blue1_color));
                sb.setSpan(spn, idRange.start, idRange.end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            item.text = sb;
        }

        return item;
    }

    public static AutoReplyTextModel toModel(AutoReplyItem item) {
        if (item == null) {
            return null;
        }

        AutoReplyTextModel model = new AutoReplyTextModel();
        model.id = item.itemId;
        Map<Long, String> atUidMap = new HashMap<>();

        model.text = IMInterface.getInterfaceImpl().transformNickTextToUidText(item.text == null ? "" : item.text.toString(), item.atOpenIds, atUidMap, '\u0007');

        model.isSelected = item.selected ? 1 : 0;
        model.isTemplate = item.template ? 1 : 0;
        model.atOpenIds = item.toStringKeys(item.atOpenIds);

        return model;
    }

    public static List<AutoReplyItem> fromModels(List<AutoReplyTextModel> models) {
        List<AutoReplyItem> items;
        if (models == null || models.size() == 0) {
            items = new ArrayList<>(0);
            return items;
        }

        items = new ArrayList<>();
        AutoReplyItem item;
        for (AutoReplyTextModel model : models) {
            item = AutoReplyItem.fromModel(model);
            if (item != null) {
                items.add(item);
            }
        }

        return items;
    }

    public static List<AutoReplyTextModel> toModels(List<AutoReplyItem> items) {
        List<AutoReplyTextModel> models;
        if (items == null || items.size() == 0) {
            models = new ArrayList<>(0);
            return models;
        }

        models = new ArrayList<>();
        AutoReplyTextModel model;
        for (AutoReplyItem item : items) {
            model = AutoReplyItem.toModel(item);
            if (model != null) {
                models.add(model);
            }
        }

        return models;
    }

    private Map<Long, String> toLongKeys(Map<String, String> strKeys) {
        if (strKeys == null) {
            return null;
        }

        Map<Long, String> longKeys = new HashMap<>();
        for (Object o : strKeys.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (entry.getKey() != null) {
                longKeys.put(ConvertUtils.parseLongOrZero((String) entry.getKey()),
                        (String) entry.getValue());
            }
        }

        return longKeys;
    }

    private Map<String, String> toStringKeys(Map<Long, String> longKeys) {
        if (longKeys == null) {
            return null;
        }

        Map<String, String> strKeys = new HashMap<>();
        for (Object o : longKeys.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (entry.getKey() != null) {
                strKeys.put(entry.getKey().toString(), (String) entry.getValue());
            }
        }

        return strKeys;
    }

    @Override
    public boolean equals(Object second) {
        if (second == this) {
            return true;
        }

        if (!(second instanceof AutoReplyItem)) {
            return super.equals(second);
        }

        AutoReplyItem item = (AutoReplyItem) second;
        return TextUtils.equals(this.itemId, item.itemId);
    }
}
