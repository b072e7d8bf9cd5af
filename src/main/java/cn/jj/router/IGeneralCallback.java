package cn.jj.router;

public interface IGeneralCallback {
    void onMsgResp(int type, String msg);
}
