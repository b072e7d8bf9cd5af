package cn.jj.sdkcomtools.utils;

import java.io.File;

public class EmulatorUtils {

    /**
     * The YeShen (Nox) emulator ships its own property tool in the system image.
     */
    public static boolean isYeShenEmulator() {
        return new File("/system/bin/nox-prop").exists();
    }
}
