/* The session token the account server gave at sign-in, sent back as the Cookie header (MMKV_COOKIE). */
package app.main.core.session;

import com.tencent.mmkv.MMKV;

public final class SessionStore {
    public static final SessionStore INSTANCE = new SessionStore();

    public String getToken() {
        String token = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getString("MMKV_COOKIE", "");
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putString("MMKV_COOKIE", token);
    }
}
