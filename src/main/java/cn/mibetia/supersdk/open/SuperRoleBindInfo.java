/*
 * Holds the role name, level, server id and an extra string. All four are final and set once by
 * the constructor, and the level is kept as text.
 */
package cn.mibetia.supersdk.open;

/**
 * The role that bindRole and checkBindValid are about.
 */
public class SuperRoleBindInfo {

    private final String roleName;
    private final String roleLevel;
    private final String serverId;
    private final String extra;

    public SuperRoleBindInfo(String roleName, String roleLevel, String serverId, String extra) {
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.extra = extra;
    }
}
