/* Stand-in for the GameDog SDK's role (see GDsdk). */
package gamedog.sdk.bean;

public class GDRole {
    public final String roleId, roleName, roleLevel, areaId, areaName, vip;
    public final int time;
    public final long power;

    public GDRole(String roleId, String roleName, String roleLevel, String areaId, String areaName, String vip,
                  int time, long power) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.areaId = areaId;
        this.areaName = areaName;
        this.vip = vip;
        this.time = time;
        this.power = power;
    }
}
