/* Stand-in for a GameDog SDK listener (see GDsdk). */
package gamedog.sdk.listen;

public interface OnExiteListener {
    void onExite();
}
