/*
 * Query parameters for organization lookups, built only through Builder since the constructor is
 * private and the class has no setters. Builder collects tenant, account, org code and two flags,
 * and build copies them into a new query.
 */
package unnamed;

public class OrganizationQuery {
    private  Long tenantId;
    private  Long accountId;
    private  String orgCode;
    private boolean needTotalSize;
    private boolean needVisibility;

    private OrganizationQuery(Builder builder) {
        this.tenantId = builder.tenantId;
        this.accountId = builder.accountId;
        this.orgCode = builder.orgCode;
        this.needTotalSize = builder.needTotalSize;
        this.needVisibility = builder.needVisibility;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public boolean isNeedVisibility() {
        return needVisibility;
    }

    public Long getAccountId() {
        return accountId;
    }

    public boolean isNeedTotalSize() {
        return needTotalSize;
    }

    public Long getTenantId() {
        return tenantId;
    }


    public static class Builder {
        private  String orgCode;
        private  Long tenantId;
        private Long accountId;
        /**
         * needTotalSize defaults to true and needVisibility to false; the id fields and orgCode
         * stay null unless set.
         */
        private boolean needTotalSize = true;
        private boolean needVisibility = false;


        public Builder setNeedVisibility(boolean needVisiblity) {
            this.needVisibility = needVisiblity;
            return this;
        }

        public Builder setTenantId(Long tenantId) {
            this.tenantId = tenantId;
            return this;
        }


        public Builder setAccountId(Long accountId) {
            this.accountId = accountId;
            return this;
        }


        public Builder setNeedTotalSize(boolean needTotalSize) {
            this.needTotalSize = needTotalSize;
            return this;
        }


        public Builder setOrgCode(String orgCode) {
            this.orgCode = orgCode;
            return this;
        }

        /**
         * Each call returns a new query from the builder's current values, so one builder can
         * produce several queries.
         */
        public OrganizationQuery build() {
            return new OrganizationQuery(this);
        }
    }
}
