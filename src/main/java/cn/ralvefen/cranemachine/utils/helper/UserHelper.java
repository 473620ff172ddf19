package cn.ralvefen.cranemachine.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvefen.cranemachine.home.bean.ServiceSwitchBean;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;

/**
 * The logged-in user's state, kept in the SharedPreferences file "user": the session token, the
 * profile from the login and user-info answers, the sound settings, the language and the
 * server's service switches. {@link #init(Context)} is called once by the application.
 * <p>
 * String getters never return null ("" when unknown).
 */
public class UserHelper {

    private static final String PREFS = "user";

    // user data (cleared by logout)
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_NICKNAME = "user_nicename";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_SEX = "sex";
    private static final String KEY_COIN = "coin";
    private static final String KEY_SCORE = "score";
    private static final String KEY_VIP_LEVEL = "vip_level";
    private static final String KEY_IS_CODE = "is_code";
    private static final String KEY_TWO_NUMBER = "two_number";
    private static final String KEY_NEW_PROMOTION = "new_promotion";
    private static final String[] USER_KEYS = {
            KEY_ID, KEY_TOKEN, KEY_NICKNAME, KEY_AVATAR, KEY_SEX, KEY_COIN, KEY_SCORE,
            KEY_VIP_LEVEL, KEY_IS_CODE, KEY_TWO_NUMBER, KEY_NEW_PROMOTION
    };

    // settings (kept by logout)
    private static final String KEY_BGM = "bgm_enable";
    private static final String KEY_SOUND = "sound_enable";
    private static final String KEY_VIBRATE = "vibrate_enable";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_INVITE_SWITCH = "invite_switch";

    private static final UserHelper sInstance = new UserHelper();

    private volatile SharedPreferences mPrefs;

    private UserHelper() {
    }

    public static UserHelper get() {
        return sInstance;
    }

    /**
     * Opens the preferences. Called by the application's onCreate.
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

    private String getString(String key) {
        String value = prefs().getString(key, "");
        return value == null ? "" : value;
    }

    // ---- user data ----

    public String getId() {
        return getString(KEY_ID);
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    /**
     * @return the user's own invitation code
     */
    public String getTwoNumber() {
        return getString(KEY_TWO_NUMBER);
    }

    public String getNickname() {
        return getString(KEY_NICKNAME);
    }

    public String getAvatar() {
        return getString(KEY_AVATAR);
    }

    /**
     * @return "1" when the user has entered an invitation code, "0" when not, "" when unknown
     */
    public String getIsCode() {
        return getString(KEY_IS_CODE);
    }

    /**
     * @return the promotion marker; "" or "0" means there is no new-user promotion
     */
    public String getNewPromotion() {
        return getString(KEY_NEW_PROMOTION);
    }

    public void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token == null ? "" : token).apply();
    }

    /**
     * Stores the profile of a login or registration answer. It replaces the whole profile
     * (fields missing from the answer are cleared), and the token when the answer carries one.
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
        putOrRemove(editor, KEY_SEX, data.sex);
        putOrRemove(editor, KEY_COIN, data.coin);
        putOrRemove(editor, KEY_IS_CODE, data.is_code);
        putOrRemove(editor, KEY_TWO_NUMBER, data.two_number);
        putOrRemove(editor, KEY_NEW_PROMOTION, data.new_promotion);
        editor.remove(KEY_SCORE);
        editor.remove(KEY_VIP_LEVEL);
        if (data.token != null && !data.token.isEmpty()) {
            editor.putString(KEY_TOKEN, data.token);
        }
        editor.apply();
    }

    /**
     * Updates the profile from a user-info answer. Only the fields present in the answer are
     * written; the token is not touched.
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
        putIfPresent(editor, KEY_SEX, data.sex);
        putIfPresent(editor, KEY_COIN, data.coin);
        putIfPresent(editor, KEY_SCORE, data.score);
        putIfPresent(editor, KEY_TWO_NUMBER, data.two_number);
        putIfPresent(editor, KEY_NEW_PROMOTION, data.new_promotion);
        editor.putInt(KEY_VIP_LEVEL, data.vip_level);
        editor.apply();
    }

    /**
     * Forgets the user (profile and token). The settings (music, sound, vibration, language) and
     * the service switches stay.
     */
    public void logout() {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    // ---- settings ----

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

    /**
     * @param language "1" simplified Chinese, "2" traditional Chinese
     */
    public void saveLanguage(String language) {
        prefs().edit().putString(KEY_LANGUAGE, language == null ? "" : language).apply();
    }

    public String getLanguage() {
        return getString(KEY_LANGUAGE);
    }

    // ---- service switches ----

    /**
     * Stores the server's service switches (answer of get_service_switch).
     */
    public void saveSwitchService(ServiceSwitchBean.DataBean data) {
        if (data == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        putIfPresent(editor, KEY_INVITE_SWITCH, data.invite_switch);
        editor.apply();
    }

    /**
     * Whether a new user is asked for an invitation code after logging in. On (true) until the
     * server's switch has been received; then true only for invite_switch "1".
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
