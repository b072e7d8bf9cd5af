package cn.jj.sdkcomtools.utils;

public class Interface {
    public interface TimerCallback {
        void doRepeat();
    }
}
