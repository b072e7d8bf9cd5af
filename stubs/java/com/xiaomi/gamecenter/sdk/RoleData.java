/* Stand-in for the Xiaomi game-center SDK's role (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

public class RoleData {
    public String level, roleId, roleName, serverId, serverName;

    public void setLevel(String level) { this.level = level; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
}
