/*
 * Options for fetching a single staff member, accepted by queryStaff and requestStaff of
 * OrganizationStaffApi and made only through its Builder. The Builder starts every boolean true
 * and strategy at 16. Ids stay null unless set.
 */
package unnamed;

public class StaffDetailQuery {

    //region 成员

    @Deprecated
    private Long tenantId;

    private Long accountId;

    private String orgCode;
    @Deprecated
    private String legacyCode;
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

    @Deprecated
    public String getLegacyCode() {
        return legacyCode;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getOrgCode() {
        return orgCode;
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
    //endregion

    private StaffDetailQuery(Builder builder) {
        this.tenantId = builder.tenantId;
        this.legacyCode = builder.legacyCode;
        this.accountId = builder.accountId;
        this.orgCode = builder.orgCode;
        this.orgInfo = builder.orgInfo;
        this.detail = builder.detail;
        this.visibility = builder.visibility;
        this.organizationVisibility = builder.organizationVisibility;
        this.strategy = builder.strategy;
    }

    /**
     * Each setter returns this for chaining, and a later call overwrites an earlier one.
     */
    public static class Builder {
        @Deprecated
        private Long tenantId;
        private Long accountId;
        private String orgCode;
        @Deprecated
        private String legacyCode;
        /**
         * All four flags start true here. In StaffQuery.Builder, orgInfo and detail start false,
         * so the two queries differ unless these flags are set explicitly.
         */
        private boolean orgInfo = true;
        private boolean detail = true;
        private boolean visibility = true;
        private boolean organizationVisibility = true;
        /**
         * 16 is copied into the query unless withStrategy overrides it; no range check is made.
         */
        private int strategy = 16;

        public Builder withStrategy(int strategy) {
            this.strategy = strategy;
            return this;
        }

        /**
         * Stays null when never set, and a null passed here is stored as given.
         */
        public Builder withAccountId(Long accountId) {
            this.accountId = accountId;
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

        /**
         * Nothing is validated, so a query without an accountId is built too.
         */
        public StaffDetailQuery build() {
            return new StaffDetailQuery(this);
        }
    }

}
