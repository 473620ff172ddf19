// Stand-in for the game's server (not rebuilt): the Rn calls, the update APK the UpdateApp screen
// downloads (GET /wawaji/apk/crane-<version>.apk, a small zip naming the app and the version).
package cn.ralvefen.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class RnRoutes {
    private static final String APK = Routes.BASE + "/apk/crane-";

    private RnRoutes() {
    }

    static void install(Routes r) {
        r.prefix(APK, (req, st) -> {
            String version = req.path().substring(APK.length());
            if (!version.matches("[0-9][0-9.]*\\.apk")) {
                return Reply.httpError(404, Reply.NOT_FOUND, "no such file: " + version);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The zip holds only version.txt and no AndroidManifest.xml, so Android cannot install
            // it, unlike the real update package the game's server hands out under the same
            // content type.
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("cn.ralvefen.cranemachine " + version.substring(0, version.length() - 4)).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return Reply.raw("application/vnd.android.package-archive", bytes.toByteArray());
        });
    }
}
