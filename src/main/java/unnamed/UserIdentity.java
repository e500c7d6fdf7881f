/*
 * Immutable user id holder made through its Builder. uid is "0" unless withUid sets it, and
 * withUid(null) stores null.
 */
package unnamed;

public class UserIdentity {

    private String uid;


    public String getUid() {
        return uid;
    }

    private UserIdentity(Builder builder) {
        this.uid = builder.uid;
    }

    public static class Builder {

        //region 成员
        private String uid = "0";
        //endregion

        public Builder withUid(String uid) {
            this.uid = uid;
            return this;
        }

        public UserIdentity build() {
            return new UserIdentity(this);
        }
    }
}
