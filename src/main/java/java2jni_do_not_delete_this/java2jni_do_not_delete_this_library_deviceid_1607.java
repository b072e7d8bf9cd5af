package java2jni_do_not_delete_this;

/**
 * Loads the device-id module's native library once, for every class that binds to it.
 */
public final class java2jni_do_not_delete_this_library_deviceid_1607 {
    private static boolean loaded = false;

    public static synchronized void loadLibrary() {
        if (!loaded) {
            System.loadLibrary("deviceid_1607");
            loaded = true;
        }
    }
}
