/* Stand-in for the Smartisan game SDK's role data (see SmartisanApi). */
package com.smartisan.gamesdk.bean;

public class SmartisanPlayerData {
    public String roleId, roleName, zoneId, zoneName, taskName, partyName;
    public int roleLevel, coinNumber, taskId, vipLevel;

    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setZoneId(String zoneId) { this.zoneId = zoneId; }
    public void setZoneName(String zoneName) { this.zoneName = zoneName; }
    public void setCoinNumber(int coinNumber) { this.coinNumber = coinNumber; }
    public void setTaskId(int taskId) { this.taskId = taskId; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
}
