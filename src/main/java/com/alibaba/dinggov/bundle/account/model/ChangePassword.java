/*
 * Immutable request carrying the inputs for a password change. It can only be built through the
 * nested Builder, because the constructor is private. The Builder collects fields through chained
 * setters. build() checks that type is one of the three Type constants, then checks the fields
 * that type needs, and throws RuntimeException on any gap. Only after that does it copy all seven
 * builder fields into a new ChangePassword. There is no namespace setter, so every built object
 * carries "local".
 */
package com.alibaba.dinggov.bundle.account.model;

import android.support.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.StringUtils2;

@Keep
public class ChangePassword {
    private String code;
    private String newPwd;
    private String oldPwd;
    private String type;
    private String account;
    private String name;
    private String namespace;

    /**
     * Source-retained string constants for type. The FIRST_LOGIN_FORCE_CHANGE constant's value is
     * "FIRST_LOGIN_CHANGE", so compare against the constant, not its name.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String CHANGE_BY_OLD_PASSWORD = "CHANGE_BY_OLD_PASSWORD";
        String FIRST_LOGIN_FORCE_CHANGE = "FIRST_LOGIN_CHANGE";
        String RESET_BY_SMS = "RESET_BY_SMS";
    }

    /**
     * Reached only from Builder.build(), after the type and field checks have passed.
     */
    private ChangePassword(Builder builder) {
        code = builder.code;
        newPwd = builder.newPwd;
        oldPwd = builder.oldPwd;
        type = builder.type;
        account = builder.account;
        name = builder.name;
        namespace = builder.namespace;
    }

    public String getCode() {
        return code;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public String getType() {
        return type;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public static class Builder {

        private String code;
        private String newPwd;
        private String oldPwd;
        private String type;
        private String account;
        private String name;
        /**
         * Kept as the value of every built object because Builder offers no setter for namespace.
         */
        private String namespace = "local";

        public Builder setOldPwd(String oldPwd) {
            this.oldPwd = oldPwd;
            return this;
        }

        public Builder setNewPwd(String newPwd) {
            this.newPwd = newPwd;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Exact, case-sensitive match against the three Type values. A null type fails here, which
         * build() relies on before it switches.
         */
        private boolean isTypeValid() {
            return ChangePassword.Type.CHANGE_BY_OLD_PASSWORD.equals(type)
                    || ChangePassword.Type.RESET_BY_SMS.equals(type)
                    || ChangePassword.Type.FIRST_LOGIN_FORCE_CHANGE.equals(type);
        }

        public ChangePassword build() {
            if (!isTypeValid()) {
                throw new RuntimeException("change password type must be valid");
            }
            // A switch on a null String throws NullPointerException, so the validity check above
            // must run first.
            switch (type) {
                case ChangePassword.Type.CHANGE_BY_OLD_PASSWORD:
                    if (StringUtils2.isEmpty(oldPwd) || StringUtils2.isEmpty(newPwd)) {
                        throw new RuntimeException("old password and new password must not empty");
                    }
                    break;
                // For example, an SMS reset with newPwd, code, account and name set passes even
                // when oldPwd is null, but leaving name empty throws.
                case ChangePassword.Type.RESET_BY_SMS:
                    if (StringUtils2.isEmpty(newPwd) || StringUtils2.isEmpty(code)
                            || StringUtils2.isEmpty(account) || StringUtils2.isEmpty(name)) {
                        throw new RuntimeException("params is not enough");
                    }
                    break;
                case ChangePassword.Type.FIRST_LOGIN_FORCE_CHANGE:
                    if (StringUtils2.isEmpty(oldPwd) || StringUtils2.isEmpty(newPwd)
                            || StringUtils2.isEmpty(account)) {
                        throw new RuntimeException("params is not enough");
                    }
                    break;
            }
            return new ChangePassword(this);
        }
    }
}
