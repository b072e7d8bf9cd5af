/* Stand-in for the GameDog SDK's real-name state (see GDsdk): no age is verified. */
package gamedog.sdk.bean;

public class GdRealNameVerificationInfo {
    public int getAge() {
        return 0;
    }
}
