/*
 * Holds the filters and result options of an organisation query, built only through its Builder
 * and read through getters. The Builder starts every list empty and every flag false except
 * visibility, which starts true. build hands the current values to the private constructor. The
 * query keeps the Builder's own list objects, so adding to a list after build also changes any
 * query already built from that Builder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class OrgQuery {


    //region 成员
    private Long tenantId;
    private List<String> orgIds;
    private List<String> relateAreaCodes;
    private List<String> parentOrgCodes;
    private List<String> relateBusinessLineCodes;
    private List<String> excludedCodes;
    private List<String> relateOrgCodes;
    private String nameKeywords;
    private List<String> orgTypes;
    private String pageToken;

    /**
     * 查询结果需要包含组织基础信息
     */
    private boolean baseInfo = false;

    /**
     * 查询结果需要将包含组织结构树中是否存在子节点
     */
    private boolean leaf = false;

    private boolean supervisor = false;

    /**
     * 查询结果需要包含组织名称链
     */
    private boolean orgNameLine = false;

    /**
     * 查询结果需要包含相关组织人数
     */
    private boolean relateOrgStaffCount = false;

    /**
     * Unlike the flags above, orgLine and visibility have no initialiser here. Their values come
     * only from the Builder, where visibility starts true.
     */
    private boolean orgLine;

    private boolean visibility;
    //endregion

    //region Gets
    public Long getTenantId() {
        return tenantId;
    }

    public boolean isBaseInfo() {
        return baseInfo;
    }

    public boolean isOrgLine() {
        return orgLine;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public boolean isOrgNameLine() {
        return orgNameLine;
    }

    public boolean isRelateOrgStaffCount() {
        return relateOrgStaffCount;
    }

    public boolean isSupervisor() {
        return supervisor;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public String getNameKeywords() {
        return nameKeywords;
    }

    public List<String> getOrgIds() {
        return orgIds;
    }

    public List<String> getRelateAreaCodes() {
        return relateAreaCodes;
    }

    public List<String> getParentOrgCodes() {
        return parentOrgCodes;
    }

    public List<String> getRelateBusinessLineCodes() {
        return relateBusinessLineCodes;
    }


    public List<String> getExcludedCodes() {
        return excludedCodes;
    }


    public List<String> getRelateOrgCodes() {
        return relateOrgCodes;
    }

    public String getPageToken() {
        return pageToken;
    }

    public List<String> getOrgTypes() {
        return orgTypes;
    }
    //endregion

    private OrgQuery(Builder builder) {
        this.tenantId = builder.tenantId;
        this.orgIds = builder.orgIds;
        this.relateAreaCodes = builder.relateAreaCodes;
        this.parentOrgCodes = builder.parentOrgCodes;
        this.relateBusinessLineCodes = builder.relateBusinessLineCodes;
        this.excludedCodes = builder.excludedCodes;
        this.relateOrgCodes = builder.relateOrgCodes;
        this.nameKeywords = builder.nameKeywords;
        this.orgTypes = builder.orgTypes;
        this.pageToken = builder.pageToken;
        this.baseInfo = builder.baseInfo;
        this.leaf = builder.leaf;
        this.supervisor = builder.supervisor;
        this.orgNameLine = builder.orgNameLine;
        this.relateOrgStaffCount = builder.relateOrgStaffCount;
        this.orgLine = builder.orgLine;
        this.visibility = builder.visibility;
    }

    /**
     * Each setter returns the same Builder so calls chain. The list setters append to the existing
     * list rather than replacing it, so calling one twice keeps both sets.
     */
    public static class Builder {

        //region 成员
        private Long tenantId;
        /**
         * Lists start empty rather than null, so a query's getters return an empty list for any
         * filter never added.
         */
        private List<String> orgIds = new ArrayList<>();
        private List<String> relateAreaCodes = new ArrayList<>();
        private List<String> parentOrgCodes = new ArrayList<>();
        private List<String> relateBusinessLineCodes = new ArrayList<>();
        private List<String> excludedCodes = new ArrayList<>();
        private List<String> relateOrgCodes = new ArrayList<>();
        /**
         * Stays null unless withNameKeywords is called; an empty string is stored as given.
         */
        private String nameKeywords;
        private List<String> orgTypes = new ArrayList<>();
        private String pageToken;
        private boolean baseInfo = false;
        private boolean leaf = false;
        private boolean supervisor = false;
        private boolean orgNameLine = false;
        private boolean relateOrgStaffCount = false;
        private boolean orgLine = false;
        /**
         * The only flag that starts true; withVisibility(false) turns it off.
         */
        private boolean visibility=true;
        //endregion

        public Builder withVisibility(boolean visibility) {
            this.visibility=visibility;
            return this;
        }

        public Builder withOrgLine(boolean orgLine) {
            this.orgLine=orgLine;
            return this;
        }

        public Builder withBaseInfo(boolean baseInfo) {
            this.baseInfo = baseInfo;
            return this;
        }

        public Builder withLeaf(boolean leaf) {
            this.leaf = leaf;
            return this;
        }

        public Builder withOrgNameLine(boolean orgNameLine) {
            this.orgNameLine = orgNameLine;
            return this;
        }

        public Builder withRelateOrgStaffCount(boolean relateOrgStaffCount) {
            this.relateOrgStaffCount = relateOrgStaffCount;
            return this;
        }

        public Builder withSupervisor(boolean suppervisor) {
            this.supervisor = suppervisor;
            return this;
        }

        public Builder withTenantId(Long tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder withOrgTypes(List<String> orgTypes) {
            // A null list is ignored. Otherwise every entry is appended, duplicates included: [A]
            // followed by [A, B] gives [A, A, B].
            if (orgTypes != null) {
                this.orgTypes.addAll(orgTypes);
            }
            return this;
        }

        public Builder addRelateBusinessLineCode(String relateBusinessLineCode) {
            // There is no null check, so a null argument is stored as a null entry in the list.
            this.relateBusinessLineCodes.add(relateBusinessLineCode);
            return this;
        }

        public Builder withNameKeywords(String nameKeywords) {
            this.nameKeywords = nameKeywords;
            return this;
        }

        public Builder addRelateOrgCodes(List<String> relateOrgCodes) {
            // Same null-tolerant append as withOrgTypes.
            if (relateOrgCodes != null) {
                this.relateOrgCodes.addAll(relateOrgCodes);
            }
            return this;
        }

        public Builder addRelateAreaCode(String relateAreaCode) {
            this.relateAreaCodes.add(relateAreaCode);
            return this;
        }

        /**
         * Nothing is validated, so a query with no tenant and no filters is built as well.
         */
        public OrgQuery build() {
            return new OrgQuery(this);
        }
    }


}
