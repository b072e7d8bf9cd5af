/* Stand-in for the Bilibili data SDK's login record (see com.gsc.pub.GSCPubCommon). */
package com.android.data.sdk.domain.model;

public class DataParamsModel {
    public String app_id, merchant_id, server_id, uid;

    public void setApp_id(String app_id) { this.app_id = app_id; }
    public void setMerchant_id(String merchant_id) { this.merchant_id = merchant_id; }
    public void setServer_id(String server_id) { this.server_id = server_id; }
    public void setUid(String uid) { this.uid = uid; }
}
