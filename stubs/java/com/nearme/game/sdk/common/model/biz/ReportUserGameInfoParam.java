/* Stand-in for the Oppo game-center SDK's role report (see GameCenterSDK). */
package com.nearme.game.sdk.common.model.biz;

import java.util.Map;

public class ReportUserGameInfoParam {
    public final String roleId, roleName, areaId, areaName, chapter;
    public final int roleLevel;
    public final Map<String, String> extMap;

    public ReportUserGameInfoParam(String roleId, String roleName, int roleLevel, String areaId, String areaName,
                                   String chapter, Map<String, String> extMap) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.areaId = areaId;
        this.areaName = areaName;
        this.chapter = chapter;
        this.extMap = extMap;
    }
}
