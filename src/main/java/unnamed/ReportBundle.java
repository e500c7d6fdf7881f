/*
 * Collects config files and lists of extra and attachment key-value pairs for one report, with a
 * sealed flag set by seal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇报包
 *
 */
public final class ReportBundle {
    private boolean sealed = false;
    private ArrayList<ConfigFile> files = new ArrayList<ConfigFile>();
    /**
     * 额外数据
     */
    private ArrayList<KeyValue> extras = new ArrayList<KeyValue>();
    /**
     * 附件
     */
    private ArrayList<KeyValue> attachments = new ArrayList<KeyValue>();


    /**
     * 加入文件
     *
     * @param lf
     *            被加入的文件
     */
    public final void addFile(ConfigFile lf) {
        files.add(lf);
    }

    /**
     * 取得文件
     *
     * @return 文件
     */
    public final List<ConfigFile> getFiles() {
        // Returns the backing list itself, so changes made by the caller show up in the bundle.
        return files;
    }


    public final List<KeyValue> getAttachments() {
        return attachments;
    }

    public final boolean isSealed() {
        return sealed;
    }

    /**
     * 结束并关闭bundle
     *
     * @return 自身
     */
    public final ReportBundle seal() {
        // Returns this so the call can be chained after building.
        this.sealed = true;
        return this;
    }
}
