/*
 * Holds the values of a role login report, sent as the JSON body of role/login with the token in a
 * header. There are no getters; the fields are only read by the serializer.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the role login report.
 */
public class AddRoleLoginBean {

    private String appId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * The level is a string, so callers pass it already formatted.
     */
    private String level;

    public AddRoleLoginBean(String appId, String serverId, String serverName, String roleId, String roleName, String level) {
        this.appId = appId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.level = level;
    }
}
