/* Stand-in for the GameDog SDK's screens (see GDsdk); the verification screen is not shown. */
package gamedog.sdk.activity;

import android.app.Activity;

public class GDActivityManager {
    public static void JumperIdCertificationActivity(Activity activity) {
    }
}
