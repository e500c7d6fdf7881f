/*
 * Search parameters for organisations, assembled through the nested Builder and read back through
 * getters. The builder starts at page 1 with 20 per page, empty code lists and both visibility
 * flags true. The deprecated disable setters also set the matching need flag to the inverse, so
 * whichever of the two setters runs last decides the visibility value. The built object keeps the
 * builder's list references rather than copies.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class OrgSearchParams {

    private int pageNum;
    private int pageSize;
    /**
     * Null unless setTenantId was called with a value.
     */
    private Long tenantId;
    private boolean needDetail;
    private boolean needOrgInfo;
    private List<String> ownerOrgCodes;
    private List<String> areaCodes;
    private List<String> relateOrgCodes;
    private List<String> orgCodes;
    private List<String> businessLineCodes;
    private List<String> relateAreaCodes;
    private String nameKeywords;
    private String propertyKeywords;
    @Deprecated
    private boolean disableVisibility;
    @Deprecated
    private boolean disableOrgVisibility;
    private boolean needOrgVisibility;
    private boolean needVisibility;

    /**
     * List fields receive the builder's ArrayList references without copying, so codes added to
     * the builder after build() also show up through the getters of objects already built.
     */
    private OrgSearchParams(Builder builder) {
        pageNum = builder.pageNum;
        pageSize = builder.pageSize;
        tenantId = builder.tenantId;
        needOrgInfo = builder.needOrgInfo;
        needDetail = builder.needDetail;
        ownerOrgCodes = builder.ownerOrgCodes;
        areaCodes = builder.relateAreaCodes;
        orgCodes = builder.areaCodes;
        relateOrgCodes = builder.businessLineCodes;
        businessLineCodes = builder.orgCodes;
        relateAreaCodes = builder.relateOrgCodes;
        nameKeywords = builder.nameKeywords;
        propertyKeywords = builder.propertyKeywords;
        disableVisibility = builder.disableVisibility;
        disableOrgVisibility = builder.disableOrgVisibility;
        needVisibility = builder.needVisibility;
        needOrgVisibility = builder.needOrgVisibility;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public boolean isNeedDetail() {
        return needDetail;
    }

    public boolean isNeedOrgInfo() {
        return needOrgInfo;
    }

    public String getNameKeywords() {
        return nameKeywords;
    }

    public List<String> getOwnerOrgCodes() {
        return ownerOrgCodes;
    }

    public List<String> getAreaCodes() {
        return areaCodes;
    }

    public List<String> getRelateOrgCodes() {
        return relateOrgCodes;
    }

    public List<String> getOrgCodes() {
        return orgCodes;
    }

    public List<String> getBusinessLineCodes() {
        return businessLineCodes;
    }

    public List<String> getRelateAreaCodes() {
        return relateAreaCodes;
    }

    public String getPropertyKeywords() {
        return propertyKeywords;
    }

    public boolean isNeedOrgVisibility() {
        return needOrgVisibility;
    }

    public boolean isNeedVisibility() {
        return needVisibility;
    }

    public static class Builder {

        /**
         * Defaults: the first page, 1, with 20 entries per page.
         */
        private int pageNum = 1;
        private int pageSize = 20;
        private Long tenantId;
        /**
         * Lists start empty, not null, so getters return an empty list when no codes were added.
         */
        private List<String> ownerOrgCodes = new ArrayList<>();
        private List<String> areaCodes = new ArrayList<>();
        private List<String> orgCodes = new ArrayList<>();
        private List<String> relateOrgCodes = new ArrayList<>();
        private List<String> businessLineCodes = new ArrayList<>();
        private List<String> relateAreaCodes = new ArrayList<>();
        private String nameKeywords;
        private String propertyKeywords;
        private boolean needOrgInfo = false;
        private boolean needDetail = false;
        @Deprecated
        private boolean disableVisibility = false;
        @Deprecated
        private boolean disableOrgVisibility = false;
        /**
         * Both visibility flags default to true, so a builder with no visibility calls requests
         * both.
         */
        private boolean needVisibility = true;
        private boolean needOrgVisibility = true;

        public Builder setNeedOrgInfo(boolean needOrgInfo) {
            this.needOrgInfo = needOrgInfo;
            return this;
        }

        public Builder setNeedDetail(boolean needDetail) {
            this.needDetail = needDetail;
            return this;
        }

        public Builder setTenantId(Long tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        /**
         * The add methods append in call order and keep duplicates, e.g. adding "A" twice gives
         * ["A", "A"].
         */
        public Builder addOrgCode(String orgCode) {
            this.orgCodes.add(orgCode);
            return this;
        }

        public Builder addBusinessLineCode(String relateBusinessLineCode) {
            this.businessLineCodes.add(relateBusinessLineCode);
            return this;
        }

        public Builder setNameKeywords(String nameKeywords) {
            this.nameKeywords = nameKeywords;
            return this;
        }

        public Builder setPropertyKeywords(String propertyKeywords) {
            this.propertyKeywords = propertyKeywords;
            return this;
        }

        public Builder addRelateOrgCode(String relateOrgCode) {
            this.relateOrgCodes.add(relateOrgCode);
            return this;
        }

        public Builder addRelateOrgCodes(List<String> relateOrgCodes) {
            // A null list throws NullPointerException from addAll; elements are appended after any
            // added singly.
            this.relateOrgCodes.addAll(relateOrgCodes);
            return this;
        }

        public Builder addRelateAreaCode(String relateAreaCode) {
            this.relateAreaCodes.add(relateAreaCode);
            return this;
        }

        @Deprecated
        public Builder setDisableVisibility(boolean disableVisibility) {
            // Keeps the two flags opposite: setDisableVisibility(true) leaves needVisibility
            // false.
            this.disableVisibility = disableVisibility;
            this.needVisibility = !disableVisibility;
            return this;
        }

        @Deprecated
        public Builder setDisableOrgVisibility(boolean disableOrganizationVisibility) {
            this.disableOrgVisibility = disableOrganizationVisibility;
            // Same pairing for organisation visibility: passing true sets needOrgVisibility to
            // false.
            this.needOrgVisibility = !disableOrganizationVisibility;
            return this;
        }

        public Builder setNeedVisibility(boolean needVisibility) {
            // Does not touch disableVisibility, so setDisableVisibility(true) followed by
            // setNeedVisibility(true) ends with needVisibility true.
            this.needVisibility = needVisibility;
            return this;
        }

        public Builder setNeedOrgVisibility(boolean needOrganizationVisibility) {
            this.needOrgVisibility = needOrganizationVisibility;
            return this;
        }

        public OrgSearchParams build() {
            // Each call creates a new object, but all objects built from one builder share its
            // lists.
            return new OrgSearchParams(this);
        }
    }


}
