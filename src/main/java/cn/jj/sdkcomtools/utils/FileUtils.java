package cn.jj.sdkcomtools.utils;

import java.io.File;

public class FileUtils {

    public static boolean checkIfExist(String path) {
        return new File(path).exists();
    }

    public static boolean createFolder(String path) {
        return new File(path).mkdirs();
    }
}
