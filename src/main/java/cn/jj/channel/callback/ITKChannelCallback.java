package cn.jj.channel.callback;

public interface ITKChannelCallback {
    void onMsgResp(int result, String strInfo);
}
