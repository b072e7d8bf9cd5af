/* Stand-in for a GameDog SDK listener (see GDsdk). */
package gamedog.sdk.listen;

public interface OnPayListener {
    void onPaySuccess();

    void onPayFail(String code, String msg);
}
