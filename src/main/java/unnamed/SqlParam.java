/*
 * Builds parameterized SQL selection pieces for card queries: inClause produces an IN clause with
 * one placeholder per non-empty value, plus the matching argument array, after mapping a card
 * field name to its column through columnMap.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SqlParam {
    /**
     * Keys are card object field names and values are table column names; only these ten fields
     * are known.
     */
    private static Map<String, String> columnMap = new HashMap<>();

    static {
        columnMap.put("cardInstanceId", "instance_id");
        columnMap.put("miniAppId", "mini_app_id");
        columnMap.put("cardData", "data");
        columnMap.put("privateCardData", "private_data");
        columnMap.put("version", "version");
        columnMap.put("localVersion", "local_version");
        columnMap.put("distPlatform", "platform");
        columnMap.put("platformBizId", "platform_biz_id");
        columnMap.put("widgetName", "widget_name");
        columnMap.put("updateStrategy", "update_strategy");
    }

    String selection;
    String[] selectionArgs;

    /**
     * Example: inClause("cardInstanceId", "7", "", "9") gives selection "instance_id IN  ( ?, ? )
     * " and args [7, 9]; if every value is empty, the parentheses hold no placeholder and args is
     * empty.
     */
    static SqlParam inClause(String column, String... values) {
        SqlParam param = new SqlParam();
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        column = columnName(column);
        builder.append(column);
        builder.append(" IN ");
        builder.append(" ( ");
        // empty values are skipped, so the separator depends on whether a value was already written
        boolean first = true;
        List<String> args = new ArrayList<>();
        for (int index = 0; index < values.length; index++) {
            String val = values[index];
            if (!TextUtils.isEmpty(val)) {
                if (!first) {
                    builder.append(", ");
                }
                builder.append("?");
                args.add(val);
                first = false;
            }
        }
        builder.append(" ) ");
        param.selection = builder.toString();
        param.selectionArgs = args.toArray(new String[0]);
        return param;
    }

    static String columnName(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // A name that is not in columnMap yields null from the map rather than an empty string.
        return columnMap.get(value);
    }

    @Override
    public String toString() {
        return "SQLParam{" +
                "selection='" + selection + '\'' +
                ", selectionArgs=" + Arrays.toString(selectionArgs) +
                '}';
    }
}
