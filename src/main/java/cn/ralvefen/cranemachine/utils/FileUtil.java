package cn.ralvefen.cranemachine.utils;

import android.content.Context;
import android.os.Environment;

import cn.ralvefen.cranemachine.home.App;

import java.io.File;

/**
 * Files of the app.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * A sub-directory of the app's cache directory, created when absent.
     *
     * @param dirName       name of the sub-directory, e.g. "temp_video"
     * @param preferExternal true to use the external cache directory when external storage is
     *                       mounted (large files such as recordings), false for the internal one
     * @return the directory (it exists unless the storage refused to create it)
     * @throws IllegalStateException when the application has not been created yet
     */
    public static File getCacheDir(String dirName, boolean preferExternal) {
        Context context = App.getInstance();
        if (context == null) {
            throw new IllegalStateException("FileUtil.getCacheDir needs the application (App) to be created");
        }
        File root = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, dirName);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
