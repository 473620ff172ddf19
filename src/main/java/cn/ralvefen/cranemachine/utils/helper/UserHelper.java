/*
 * Stores the user's profile, token and app settings in one private SharedPreferences file, reached
 * through a singleton. init must run with a context before any other method, or prefs throws.
 * Login responses replace the profile fields, while profile refreshes overwrite only the fields
 * present. logout clears the profile and token but keeps the sound, music, vibration, language and
 * invite settings. Writes use apply, so disk writes happen later, but reads see the new values at
 * once.
 */
package cn.ralvefen.cranemachine.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvefen.cranemachine.home.bean.ServiceSwitchBean;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;

public class UserHelper {

    private static final String PREFS = "user";

    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_NICKNAME = "user_nicename";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_IS_CODE = "is_code";
    private static final String KEY_TWO_NUMBER = "two_number";
    private static final String KEY_NEW_PROMOTION = "new_promotion";
    /**
     * These are the keys logout clears; a new per-user field must be added here as well, or it
     * survives logging out.
     */
    private static final String[] USER_KEYS = {
            KEY_ID, KEY_TOKEN, KEY_NICKNAME, KEY_AVATAR, KEY_IS_CODE, KEY_TWO_NUMBER, KEY_NEW_PROMOTION
    };

    private static final String KEY_BGM = "bgm_enable";
    private static final String KEY_SOUND = "sound_enable";
    private static final String KEY_VIBRATE = "vibrate_enable";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_INVITE_SWITCH = "invite_switch";

    private static final UserHelper sInstance = new UserHelper();

    /**
     * Volatile so the preferences set by init on one thread are seen by getters on others.
     */
    private volatile SharedPreferences mPrefs;

    private UserHelper() {
    }

    public static UserHelper get() {
        return sInstance;
    }

    /**
     * Uses the application context; calling init again rebinds to the same named file.
     */
    public static void init(Context context) {
        sInstance.mPrefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        SharedPreferences prefs = mPrefs;
        if (prefs == null) {
            throw new IllegalStateException("UserHelper.init(Context) has not been called");
        }
        return prefs;
    }

    /**
     * Missing keys read as an empty string, never null, so callers test for emptiness, as
     * LoginHelper does with the token.
     */
    private String getString(String key) {
        String value = prefs().getString(key, "");
        return value == null ? "" : value;
    }

    public String getId() {
        return getString(KEY_ID);
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public String getTwoNumber() {
        return getString(KEY_TWO_NUMBER);
    }

    public String getNickname() {
        return getString(KEY_NICKNAME);
    }

    public String getAvatar() {
        return getString(KEY_AVATAR);
    }

    public String getIsCode() {
        return getString(KEY_IS_CODE);
    }

    public String getNewPromotion() {
        return getString(KEY_NEW_PROMOTION);
    }

    /**
     * Null is stored as an empty string, which reads back the same as no token.
     */
    public void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token == null ? "" : token).apply();
    }

    /**
     * Null fields in a login response remove the stored value, so nothing from an earlier account
     * lingers. The token is written only when non-empty; otherwise the existing one is kept.
     */
    public void saveUserInfo(LoginBean bean) {
        if (bean == null || bean.data == null) {
            return;
        }
        LoginBean.DataBean data = bean.data;
        SharedPreferences.Editor editor = prefs().edit();
        putOrRemove(editor, KEY_ID, data.id);
        putOrRemove(editor, KEY_NICKNAME, data.user_nicename);
        putOrRemove(editor, KEY_AVATAR, data.avatar);
        putOrRemove(editor, KEY_IS_CODE, data.is_code);
        putOrRemove(editor, KEY_TWO_NUMBER, data.two_number);
        putOrRemove(editor, KEY_NEW_PROMOTION, data.new_promotion);
        if (data.token != null && !data.token.isEmpty()) {
            editor.putString(KEY_TOKEN, data.token);
        }
        editor.apply();
    }

    /**
     * Unlike the login overload, null fields leave stored values alone, and the token and is_code
     * are never touched, so a partial refresh cannot erase data.
     */
    public void saveUserInfo(GetInfoBean bean) {
        if (bean == null || bean.data == null) {
            return;
        }
        GetInfoBean.DataBean data = bean.data;
        SharedPreferences.Editor editor = prefs().edit();
        putIfPresent(editor, KEY_ID, data.id);
        putIfPresent(editor, KEY_NICKNAME, data.user_nicename);
        putIfPresent(editor, KEY_AVATAR, data.avatar);
        putIfPresent(editor, KEY_TWO_NUMBER, data.two_number);
        putIfPresent(editor, KEY_NEW_PROMOTION, data.new_promotion);
        editor.apply();
    }

    public void logout() {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Sound, music and vibration default to enabled until the user turns them off.
     */
    public boolean isBgmEnable() {
        return prefs().getBoolean(KEY_BGM, true);
    }

    public void setBgmEnable(boolean enable) {
        prefs().edit().putBoolean(KEY_BGM, enable).apply();
    }

    public boolean isSoundEnable() {
        return prefs().getBoolean(KEY_SOUND, true);
    }

    public void setSoundEnable(boolean enable) {
        prefs().edit().putBoolean(KEY_SOUND, enable).apply();
    }

    public boolean isVibrateEnable() {
        return prefs().getBoolean(KEY_VIBRATE, true);
    }

    public void setVibrateEnable(boolean enable) {
        prefs().edit().putBoolean(KEY_VIBRATE, enable).apply();
    }

    public void saveLanguage(String language) {
        prefs().edit().putString(KEY_LANGUAGE, language == null ? "" : language).apply();
    }

    public String getLanguage() {
        return getString(KEY_LANGUAGE);
    }

    public void saveSwitchService(ServiceSwitchBean.DataBean data) {
        if (data == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        // A null invite_switch keeps the previously saved value.
        putIfPresent(editor, KEY_INVITE_SWITCH, data.invite_switch);
        editor.apply();
    }

    /**
     * Invite is on when the switch was never saved or equals "1"; any other stored value,
     * including an empty string, turns it off.
     */
    public boolean isInviteEnable() {
        String value = prefs().getString(KEY_INVITE_SWITCH, null);
        return value == null || "1".equals(value);
    }

    private static void putOrRemove(SharedPreferences.Editor editor, String key, String value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }

    private static void putIfPresent(SharedPreferences.Editor editor, String key, String value) {
        if (value != null) {
            editor.putString(key, value);
        }
    }
}
