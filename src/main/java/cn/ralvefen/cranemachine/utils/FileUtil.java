/*
 * Resolves a named cache subdirectory, preferring external cache when asked and mounted, and
 * creates it on demand; App must already exist.
 */
package cn.ralvefen.cranemachine.utils;

import android.content.Context;
import android.os.Environment;

import cn.ralvefen.cranemachine.home.App;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    public static File getCacheDir(String dirName, boolean preferExternal) {
        Context context = App.getInstance();
        if (context == null) {
            throw new IllegalStateException("FileUtil.getCacheDir needs the application (App) to be created");
        }
        File root = null;
        // Falls back to internal cache when storage is not mounted or getExternalCacheDir returns
        // null; an existing directory is reused as it is.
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
