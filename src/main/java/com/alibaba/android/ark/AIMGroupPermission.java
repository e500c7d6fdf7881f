package com.alibaba.android.ark;

/**
 * A permission switch of a group
 */
public final class AIMGroupPermission {
    public String permissionGroup;
    public int status;

    public AIMGroupPermission() {
    }

    public AIMGroupPermission(String permissionGroup, int status) {
        this.permissionGroup = permissionGroup;
        this.status = status;
    }

    public String getPermissionGroup() {
        return permissionGroup;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "AIMGroupPermission{" +
                "permissionGroup=" + permissionGroup +
                ",status=" + status +
                '}';
    }
}
