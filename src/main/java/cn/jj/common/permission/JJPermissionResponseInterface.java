package cn.jj.common.permission;

public interface JJPermissionResponseInterface {
    void doByPermissionCheck(boolean isAllow);
}
