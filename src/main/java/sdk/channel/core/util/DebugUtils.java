package sdk.channel.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtils {
    public static boolean isDebug(Context context) {
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }
}
