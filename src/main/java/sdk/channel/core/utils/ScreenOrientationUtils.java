package sdk.channel.core.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class ScreenOrientationUtils {
    public static boolean isLandscape(Activity activity) {
        return Configuration.ORIENTATION_LANDSCAPE == getOrientation(activity);
    }

    /**
     * The activity's current orientation, a Configuration.ORIENTATION_ value.
     */
    public static int getOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }
}
