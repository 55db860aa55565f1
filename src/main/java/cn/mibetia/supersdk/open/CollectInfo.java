/*
 * An immutable record of one role event: the constructor fills every field once, and the getters
 * read them back.
 */
package cn.mibetia.supersdk.open;

import java.util.Map;

/**
 * A game role event: 1 role login, 2 role created, 3 level up, 4 role exit.
 */
public class CollectInfo {

    /**
     * The event kind, 1 to 4 as the class comment lists; the constructor does not check the range.
     */
    private final int dataType;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    /**
     * The level is an int here, while SuperRoleBindInfo keeps its level as text.
     */
    private final int roleLevel;
    private final String description;
    /**
     * The caller's map reference is stored as given, so later changes the caller makes to that map
     * show through getExtraParams.
     */
    private final Map<String, String> extraParams;

    public CollectInfo(int dataType, String serverId, String serverName, String roleId, String roleName,
            int roleLevel, String description, Map<String, String> extraParams) {
        this.dataType = dataType;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.description = description;
        this.extraParams = extraParams;
    }

    public int getDataType() {
        return dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }
}
