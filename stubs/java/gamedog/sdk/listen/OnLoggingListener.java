/* Stand-in for a GameDog SDK listener (see GDsdk). */
package gamedog.sdk.listen;

import gamedog.sdk.bean.InfoBean;

public interface OnLoggingListener {
    void loggingSuccess(InfoBean info);

    void loggingError(int code, String msg);
}
