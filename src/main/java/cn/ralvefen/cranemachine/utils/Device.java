/*
 * Supplies device identifiers and labels: a distribution channel from manifest metadata, IMEI and
 * IMSI from the telephony service, a MAC address from the network interfaces, and the model name.
 * init captures the application context and reads the channel and IDs up front; the getters fall
 * back to lazy reads or defaults when init was not run. When a telephony ID is missing, empty or
 * all zeros, a 15-digit number is derived by hashing the ANDROID_ID, a persisted install UUID or,
 * with no context, a per-process UUID, so the fallback stays stable as long as its seed does.
 */
package cn.ralvefen.cranemachine.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Device {

    private static final String DEFAULT_CHANNEL = "official";
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";
    private static final String PREFS = "device";
    private static final String KEY_INSTALL_ID = "install_id";

    /**
     * Application context stored by init; the readers depend on it, and while it is null the
     * derived IDs use PROCESS_SEED.
     */
    private static Context sContext;
    private static String sChannel;
    private static String sImei;
    private static String sImsi;
    /**
     * Random seed for derived IDs when no context or preferences are available; it changes on
     * every process start.
     */
    private static final String PROCESS_SEED = UUID.randomUUID().toString();

    private Device() {
    }

    /**
     * A null context is ignored and leaves earlier state untouched; the application context is
     * preferred so the static field does not hold on to an activity.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sChannel = readChannel(sContext);
        sImei = readImei(sContext);
        sImsi = readImsi(sContext);
    }

    /**
     * Before init, or after init got a null context, this gives the default channel rather than
     * null.
     */
    public static synchronized String getChannel() {
        if (sChannel == null) {
            return DEFAULT_CHANNEL;
        }
        return sChannel;
    }

    /**
     * Reads lazily when init was skipped; the value is then cached even if it came from the
     * PROCESS_SEED fallback.
     */
    public static synchronized String getIMEI() {
        if (sImei == null) {
            sImei = readImei(sContext);
        }
        return sImei;
    }

    public static synchronized String getIMSI() {
        if (sImsi == null) {
            sImsi = readImsi(sContext);
        }
        return sImsi;
    }

    /**
     * Skips loopback interfaces, interfaces that are down, and interfaces with only loopback or
     * link-local addresses. wlan0 is returned at once; otherwise the first other interface with a
     * hardware address is used. The fixed default is returned when none qualifies or enumeration
     * throws.
     */
    public static String getMacAddressFromIp() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            String found = null;
            for (NetworkInterface ni : interfaces) {
                if (ni.isLoopback() || !ni.isUp() || !hasRoutableAddress(ni)) {
                    continue;
                }
                String mac = format(ni.getHardwareAddress());
                if (mac == null) {
                    continue;
                }
                if ("wlan0".equals(ni.getName())) {
                    return mac;
                }
                if (found == null) {
                    found = mac;
                }
            }
            return found != null ? found : DEFAULT_MAC;
        } catch (Exception e) {
            return DEFAULT_MAC;
        }
    }

    public static String getDeviceName() {
        return TextUtils.isEmpty(Build.MODEL) ? "unknown" : Build.MODEL;
    }

    /**
     * Reads the CHANNEL meta-data entry; toString lets a non-string value work too, and a missing,
     * empty or unreadable entry gives the default.
     */
    private static String readChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object value = meta.get("CHANNEL");
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
        }
        return DEFAULT_CHANNEL;
    }

    /**
     * Any Throwable, such as a SecurityException without the phone permission, leaves id null,
     * which sends the result to the derived fallback.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei(Context context) {
        String id = null;
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (Throwable e) {
                id = null;
            }
        }
        return isUsable(id) ? id : derivedId("imei");
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImsi(Context context) {
        String id = null;
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getSubscriberId();
                }
            } catch (Throwable e) {
                id = null;
            }
        }
        return isUsable(id) ? id : derivedId("imsi");
    }

    /**
     * An ID counts only if it is non-empty and has at least one character other than '0', so
     * "000000000000000" is rejected.
     */
    private static boolean isUsable(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            if (id.charAt(i) != '0') {
                return true;
            }
        }
        return false;
    }

    /**
     * Each hash byte is taken unsigned and reduced mod 10 to one digit until 15 digits are built;
     * for example, byte 0xAB gives 171 % 10 = 1. The kind prefix makes imei and imsi differ for
     * the same seed.
     */
    private static String derivedId(String kind) {
        String seed = androidIdOrInstallId();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hash = md.digest((kind + ":" + seed).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(15);
            for (int i = 0; sb.length() < 15; i++) {
                sb.append((hash[i % hash.length] & 0xff) % 10);
            }
            return sb.toString();
        } catch (Exception e) {
            // If SHA-256 is unavailable, the absolute string hash is padded with zeros and cut to
            // 15 digits; for example, hashCode -12345 gives "123450000000000".
            String digits = Long.toString(Math.abs((long) (kind + seed).hashCode())) + "000000000000000";
            return digits.substring(0, 15);
        }
    }

    /**
     * Seed order is ANDROID_ID, then a UUID stored once in the device preferences and reused
     * later, then the process seed if preferences fail.
     */
    @SuppressLint("HardwareIds")
    private static String androidIdOrInstallId() {
        Context context = sContext;
        if (context == null) {
            return PROCESS_SEED;
        }
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        } catch (Throwable e) {
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String installId = sp.getString(KEY_INSTALL_ID, null);
            if (installId == null) {
                installId = UUID.randomUUID().toString();
                sp.edit().putString(KEY_INSTALL_ID, installId).apply();
            }
            return installId;
        } catch (Throwable e) {
            return PROCESS_SEED;
        }
    }

    private static boolean hasRoutableAddress(NetworkInterface ni) {
        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
            if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each byte becomes two uppercase hex digits joined by colons; a null or empty array gives
     * null so the caller skips that interface.
     */
    private static String format(byte[] mac) {
        if (mac == null || mac.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02X", b));
        }
        return sb.toString();
    }
}
