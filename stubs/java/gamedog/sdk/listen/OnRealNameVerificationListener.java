/* Stand-in for a GameDog SDK listener (see GDsdk). */
package gamedog.sdk.listen;

public interface OnRealNameVerificationListener {
    void realAge(int age);
}
