/*
 * Mutable role record that the game fills in: a numeric data type plus role ID, role name and
 * server ID. Strings stay null and dataType stays 0 until set.
 */
package com.lt.sdk.base.model;

/**
 * 游戏上报的角色数据
 */
public class UserExtraData {
    /**
     * This value is only stored and returned here; no range is checked.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    private String serverID;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }
}
