/*
 * Maps one interactive card record onto a row of the local card table. Each public field carries a
 * column annotation that takes its name from the column constants, and the sort values number the
 * columns 1 to 10 in declaration order. The static converter builds a row from the in-memory
 * InteractiveCardObject by copying it field for field, so a column added here needs a matching
 * field and a copy line there.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.db;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

@DBTable(name = CardInfoEntry.TABLE_NAME)
public class CardInfoEntry extends BaseTableEntry {
    // 数据表名、字段名
    static final String                     TABLE_NAME              = "tb_interactive_card";
    /**
     * Index name attached only to the instance_id column, which declares the card instance id as
     * the unique key of a row in this table.
     */
    private static final String             UNIQUE_INDEX_CARD_INSTANCE_ID = "unique_index_card_instance_id";
    public static final String              COLUMN_INSTANCE_ID      = "instance_id";
    public static final String              COLUMN_MINI_APP_ID      = "mini_app_id";
    public static final String              COLUMN_DATA             = "data";
    public static final String              COLUMN_PRIVATE_DATA     = "private_data";
    public static final String              COLUMN_VERSION          = "version";
    public static final String              COLUMN_LOCAL_VERSION    = "local_version";
    public static final String              COLUMN_PLATFORM         = "platform";
    public static final String              COLUMN_PLATFORM_BIZ_ID  = "platform_biz_id";
    public static final String              COLUMN_WIDGET_NAME      = "widget_name";
    public static final String              COLUMN_UPDATE_STRATEGY  = "update_strategy";

    /**
     * The annotations reuse the public COLUMN_ constants instead of literals, so each column name
     * is spelled in one place; keep name, sort value and field in step when editing.
     */
    @DBColumn(name = COLUMN_INSTANCE_ID, sort = 1, uniqueIndexName = UNIQUE_INDEX_CARD_INSTANCE_ID)
    public long                             instanceId;             // 卡片实例唯一Id
    @DBColumn(name = COLUMN_MINI_APP_ID, sort = 2)
    public String                           miniAppId;              // 卡片的miniAppId
    @DBColumn(name = COLUMN_DATA, sort = 3)
    public String                           data;                   // 卡片展示数据
    @DBColumn(name = COLUMN_PRIVATE_DATA, sort = 4)
    public String                           privateData;            // 卡片私有数据
    @DBColumn(name = COLUMN_VERSION, sort = 5)
    public long                             version;                // 卡片版本号
    @DBColumn(name = COLUMN_LOCAL_VERSION, sort = 6)
    public long                             localVersion;           // 本地数据对应的版本号
    @DBColumn(name = COLUMN_PLATFORM, sort = 7)
    public String                           platform;               // 卡片分发的目标平台
    @DBColumn(name = COLUMN_PLATFORM_BIZ_ID, sort = 8)
    public String                           platformBizId;          // 卡片分发平台的业务ID
    @DBColumn(name = COLUMN_WIDGET_NAME, sort = 9)
    public String                           widgetName;             // 卡片名称
    @DBColumn(name = COLUMN_UPDATE_STRATEGY, sort = 10)
    public int                              updateStrategy;         // 数据拉取策略

    /**
     * 转换成对应数据库CardInfoEntry
     */
    public static CardInfoEntry toDatabaseEntry(InteractiveCardObject userInfo) {
        // A null source yields a null entry, so the result must be checked before it is stored.
        if (userInfo == null) {
            return null;
        }

        CardInfoEntry entry = new CardInfoEntry();
        entry.instanceId = userInfo.cardInstanceId;
        entry.miniAppId = userInfo.miniAppId;
        // Some names differ between the two models: cardData goes into data, privateCardData into
        // privateData and distPlatform into platform. Every other field keeps its name.
        entry.data = userInfo.cardData;
        entry.privateData = userInfo.privateCardData;
        entry.version = userInfo.version;
        entry.localVersion = userInfo.localVersion;
        entry.platform = userInfo.distPlatform;
        entry.platformBizId = userInfo.platformBizId;
        entry.widgetName = userInfo.widgetName;
        entry.updateStrategy = userInfo.updateStrategy;
        return entry;
    }

}
