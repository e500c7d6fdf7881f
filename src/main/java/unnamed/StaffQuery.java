/*
 * Options for fetching staff, made in one of two ways. Builder fills account ids and flags for a
 * lookup. StaffQueryBuilder fills an OrgSearchParams for a page search and wraps it. A page-search
 * query takes only detail and orgInfo from its params. It leaves ids null, both visibility flags
 * false and strategy 0. getSearchParams tells the two kinds apart.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class StaffQuery {

    //region 成员
    @Deprecated
    private Long tenantId;
    @Deprecated
    private List<String> legacyCodes;
    private List<Long> accountIds;
    private boolean orgInfo;

    private boolean detail;
    private boolean visibility;
    private boolean organizationVisibility;
    private int strategy;
    //endregion

    //region Gets
    @Deprecated
    public Long getTenantId() {
        return tenantId;
    }

    public int getStrategy() {
        return strategy;
    }

    public boolean isOrgInfo() {
        return orgInfo;
    }

    public boolean isDetail() {
        return detail;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public boolean isOrganizationVisibility() {
        return organizationVisibility;
    }

    @Deprecated
    public List<String> getLegacyCodes() {
        return legacyCodes;
    }

    public List<Long> getAccountIds() {
        return accountIds;
    }
    //endregion

    /**
     * The page search of staff (ContactService.queryStaffPage) carries its filters here; null for a
     * query made with Builder.
     */
    private OrgSearchParams searchParams;

    public OrgSearchParams getSearchParams() {
        return searchParams;
    }

    /**
     * searchParams is dereferenced at once, so a null argument throws NullPointerException.
     */
    private StaffQuery(OrgSearchParams searchParams) {
        this.searchParams = searchParams;
        this.detail = searchParams.isNeedDetail();
        this.orgInfo = searchParams.isNeedOrgInfo();
    }

    private StaffQuery(Builder builder) {
        this.tenantId = builder.tenantId;
        this.legacyCodes = builder.legacyCodes;
        this.accountIds = builder.accountIds;
        this.orgInfo = builder.orgInfo;
        this.detail = builder.detail;
        this.visibility = builder.visibility;
        this.organizationVisibility = builder.organizationVisibility;
        this.strategy = builder.strategy;
    }

    public static class Builder {

        //region 成员
        @Deprecated
        private Long tenantId;
        @Deprecated
        private List<String> legacyCodes = new ArrayList<>();
        /**
         * Lists start empty, so a Builder query with no ids has empty rather than null lists.
         * withAccountIds and copyFrom replace the list, and either may set it to null.
         */
        private List<Long> accountIds = new ArrayList<>();
        private boolean orgInfo = false;
        private boolean detail = false;
        /**
         * The visibility flags start true, while orgInfo and detail start false.
         */
        private boolean visibility = true;
        private boolean organizationVisibility = true;
        /**
         * 16 here, but 0 in a page-search query, which never sets strategy.
         */
        private int strategy = 16;
        //endregion

        public Builder copyFrom(@NonNull StaffQuery searchParams) {
            // searchParams is not copied, so copying a page-search query gives a plain lookup.
            // That lookup has null ids, false visibility flags, strategy 0 and the params' detail
            // and orgInfo.
            this.tenantId = searchParams.getTenantId();
            // The lists are shared rather than copied, so adding to one through either query shows
            // in the other.
            this.legacyCodes = searchParams.getLegacyCodes();
            this.orgInfo = searchParams.isOrgInfo();
            this.organizationVisibility = searchParams.isOrganizationVisibility();
            this.detail = searchParams.isDetail();
            this.visibility = searchParams.isVisibility();
            this.strategy = searchParams.getStrategy();
            this.accountIds = searchParams.getAccountIds();
            return this;
        }

        public Builder withStrategy(int strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder withAccountIds(List<Long> accountIds) {
            // Stores the caller's list itself, so later changes to that list show in the built
            // query.
            this.accountIds = accountIds;
            return this;
        }

        @Deprecated
        public Builder withTenantId(Long tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder withOrganizationVisibility(boolean organizationVisibility) {
            this.organizationVisibility = organizationVisibility;
            return this;
        }

        public Builder withOrgInfo(boolean orgInfo) {
            this.orgInfo = orgInfo;
            return this;
        }

        public Builder withDetail(boolean detail) {
            this.detail = detail;
            return this;
        }

        public Builder withVisibility(boolean visibility) {
            this.visibility = visibility;
            return this;
        }

        public StaffQuery build() {
            return new StaffQuery(this);
        }
    }

    /**
     * Builds a page search of staff: keywords on the name and on the properties, and the area,
     * business line and organisation codes the staff must relate to.
     */
    public static class StaffQueryBuilder {
        /**
         * There is one params builder per StaffQueryBuilder; each setter forwards to it, and build
         * wraps its result.
         */
        private final OrgSearchParams.Builder params = new OrgSearchParams.Builder();

        public StaffQueryBuilder setNameKeywords(String nameKeywords) {
            params.setNameKeywords(nameKeywords);
            return this;
        }

        public StaffQueryBuilder setPropertyKeywords(String propertyKeywords) {
            params.setPropertyKeywords(propertyKeywords);
            return this;
        }

        public StaffQueryBuilder addRelateAreaCode(String relateAreaCode) {
            params.addRelateAreaCode(relateAreaCode);
            return this;
        }

        public StaffQueryBuilder addBusinessLineCode(String businessLineCode) {
            params.addBusinessLineCode(businessLineCode);
            return this;
        }

        public StaffQueryBuilder addRelateOrgCodes(List<String> relateOrgCodes) {
            params.addRelateOrgCodes(relateOrgCodes);
            return this;
        }

        public StaffQueryBuilder setNeedDetail(boolean needDetail) {
            params.setNeedDetail(needDetail);
            return this;
        }

        public StaffQueryBuilder setNeedOrgInfo(boolean needOrgInfo) {
            params.setNeedOrgInfo(needOrgInfo);
            return this;
        }

        /**
         * Takes a primitive long, unlike Builder's Long, so a page search cannot pass a null
         * tenant.
         */
        public StaffQueryBuilder setTenantId(long tenantId) {
            params.setTenantId(tenantId);
            return this;
        }

        public StaffQueryBuilder addOrgCode(String orgCode) {
            params.addOrgCode(orgCode);
            return this;
        }

        /**
         * setDisableVisibility, setDisableOrgVisibility and setNeedVisibility reach
         * OrgSearchParams only. This query's visibility fields stay false for a page search.
         */
        public StaffQueryBuilder setDisableVisibility(boolean disableVisibility) {
            params.setDisableVisibility(disableVisibility);
            return this;
        }

        public StaffQueryBuilder setDisableOrgVisibility(boolean disableOrgVisibility) {
            params.setDisableOrgVisibility(disableOrgVisibility);
            return this;
        }

        public StaffQueryBuilder addRelateOrgCode(String relateOrgCode) {
            params.addRelateOrgCode(relateOrgCode);
            return this;
        }

        public StaffQueryBuilder setNeedVisibility(boolean needVisibility) {
            params.setNeedVisibility(needVisibility);
            return this;
        }

        public StaffQuery build() {
            // Each call wraps a new params.build() result in a new query that takes its detail and
            // orgInfo.
            return new StaffQuery(params.build());
        }
    }
}
