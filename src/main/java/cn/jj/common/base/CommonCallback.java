package cn.jj.common.base;

/**
 * Receives a helper's result, usually a JSON string.
 */
public interface CommonCallback {
    void execute(String result);
}
