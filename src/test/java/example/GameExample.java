package example;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jj.core.manager.CoreManager;

/**
 * The game's part, with Robolectric as the host: init the SDK, log in by password and print the
 * events that come back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void loginByPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CoreManager core = CoreManager.getInstance(context);
        core.addListener("game", (retCode, eventParam, eventString) ->
                System.out.println("event " + retCode + ", session " + eventParam + ": " + eventString));
        JSONObject config = new JSONObject().put("init_appID", 1001).put("init_sdkVersion", "1.0.0");
        System.out.println("init: " + core.init(config));
        System.out.println("open: " + core.open());
        System.out.println("passwordLogin: " + core.passwordLogin("player1"));
        ShadowLooper.idleMainLooper();
        System.out.println("current user: " + core.getCurrentUserLogin());
        core.release();
    }
}
