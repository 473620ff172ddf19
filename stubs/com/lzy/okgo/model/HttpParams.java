// Stand-in for OkGo 3 (com.lzy.net:okgo, not served): HttpParams, an ordered map of request
// parameters (string values and files) that HttpProtocol turns into a form or multipart body.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    public LinkedHashMap<String, List<String>> urlParamsMap;

    /**
     * This map holds bare File objects, whereas OkGo's HttpParams keeps FileWrapper entries here,
     * each carrying a file name and content type.
     */
    public LinkedHashMap<String, List<File>> fileParamsMap;

    public HttpParams() {
        urlParamsMap = new LinkedHashMap<>();
        fileParamsMap = new LinkedHashMap<>();
    }

    public void put(String key, String value, boolean... isReplace) {
        putValue(key, value, replace(isReplace));
    }

    public void put(String key, int value, boolean... isReplace) {
        putValue(key, String.valueOf(value), replace(isReplace));
    }

    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        List<File> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        files.add(file);
    }

    private static boolean replace(boolean... isReplace) {
        return isReplace == null || isReplace.length == 0 || isReplace[0];
    }

    private void putValue(String key, String value, boolean isReplace) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = urlParamsMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        if (isReplace) {
            values.clear();
        }
        values.add(value);
    }
}
