/*
 * Holds a user's identifiers within an organization, plus an optional display name.
 */
package unnamed;

import android.text.TextUtils;

public class CorpUser {

    private String cid = null;
    private long orgId = 0;
    private long uid = 0;
    private String name = null;
    private String label = null;

    public CorpUser(String cid, long oid, long uid) {
        super();
        this.cid = cid;
        this.orgId = oid;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public String getCid() {
        return cid;
    }

    public long getOrgId() {
        return orgId;
    }

    public long getUid() {
        return uid;
    }

    /**
     * True only for a non-null, non-empty name.
     */
    public boolean hasName() {
        return name != null && !TextUtils.isEmpty(name);
    }
}
