/*
 * Shows a non-cancelable progress dialog, downloads the APK on a background thread, then switches
 * back to the UI thread to either toast a failure or open the installer. Bytes go to a ".part"
 * sibling first and are renamed only once the stream ends, so an interrupted download never sits
 * under the final name.
 */
package cn.ralvefen.cranemachine.rn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version's APK into the app's files and hands it to the package installer.
 * The installer gets a content Uri of the manifest's FileProvider, with read permission granted.
 */
public class RNDownloadManager {

    public static void updateApp(final Activity activity, final String url, final String versionName) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("正在下载新版本 " + versionName + "…");
        dialog.setCancelable(false);
        dialog.show();
        // The path is files/apk/update-<versionName>.apk, so version 2.1 gives update-2.1.apk and
        // a second download of the same version reuses that name.
        final File apk = new File(new File(activity.getFilesDir(), "apk"), "update-" + versionName + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the "apk-download" thread; dismissing the dialog and starting the
                // installer must wait for runOnUiThread below.
                final boolean ok = download(url, apk);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (!ok) {
                            Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // getUriForFile throws IllegalArgumentException when no FileProvider with
                        // this authority is declared.
                        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(intent);
                    }
                });
            }
        }, "apk-download").start();
    }

    private static boolean download(String url, File apk) {
        File part = new File(apk.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 counts as failure, before any file is touched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Creates the apk folder on first use; if that fails, the FileOutputStream below
            // throws and the catch reports failure.
            apk.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, and the loop stops on any count that
                // is not positive.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            // renameTo can fail when the target already exists, so an older file with that name is
            // deleted and the rename tried once more.
            return part.renameTo(apk) || (apk.delete() && part.renameTo(apk));
        } catch (Exception e) {
            // Any exception, network or disk, removes the partial file and reports failure.
            part.delete();
            return false;
        }
    }
}
