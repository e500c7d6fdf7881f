package com.alibaba.android.dingtalkim.imtools.encrypt;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of tb_encrypt_key: an organisation's (corpId) encryption key of one version, with its
 * algorithm. One row an organisation and key version.
 */
@DBTable(name = EncryptKeyEntry.TABLE_NAME)
public class EncryptKeyEntry extends BaseTableEntry {

    public static final String TABLE_NAME = "tb_encrypt_key";

    @DBColumn(name = "corpId", sort = 1, uniqueIndexName = "idx_encrypt_key:1")
    public String mCorpId;

    @DBColumn(name = "key", sort = 2)
    public String mKey;

    @DBColumn(name = "version", sort = 3, uniqueIndexName = "idx_encrypt_key:2")
    public long mVersion;

    @DBColumn(name = "algorithm", sort = 4)
    public String mAlgorithm;
}
