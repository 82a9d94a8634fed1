// Stand-in for the LeanCloud SDK's AVUser: sign-up and sign-in against the users of the stand-in
// server (the accounts of its account service), with the current user kept on the device.
package com.avos.avoscloud;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AVUser extends AVObject {
    private static AVUser current;
    private static boolean read;
    String sessionToken;

    public AVUser() {
        super();
    }

    /** The signed-in user (of the registered subclass), also after a restart of the app; null when signed out. */
    public static synchronized AVUser getCurrentUser() {
        if (!read) {
            read = true;
            SharedPreferences p = AVOSCloud.prefs();
            String saved = p == null ? null : p.getString("currentUser", null);
            if (saved != null) {
                try {
                    JSONObject o = new JSONObject(saved);
                    current = (AVUser) create("_User");
                    current.merge(o, true);
                    current.sessionToken = o.optString("sessionToken", null);
                } catch (JSONException e) {
                    current = null;
                }
            }
        }
        return current;
    }

    static synchronized void forget() {
        current = null;
        read = false;
    }

    /** Makes the user the current one and keeps it on the device (null: signed out). */
    static synchronized void keep(AVUser user) {
        current = user;
        read = true;
        SharedPreferences p = AVOSCloud.prefs();
        if (p == null) return;
        try {
            p.edit().putString("currentUser", user == null ? null : user.toJson().put("sessionToken", user.sessionToken).toString()).apply();
        } catch (JSONException | AVException e) {
            p.edit().remove("currentUser").apply();
        }
    }

    @Override
    void saved() {
        remove("password");
        if (this == current) keep(this);
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getPassword() {
        return getString("password");
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public String getMobilePhoneNumber() {
        return getString("mobilePhoneNumber");
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        put("mobilePhoneNumber", mobilePhoneNumber);
    }

    /** A user without a username has not signed up. */
    public boolean isAnonymous() {
        return getUsername() == null;
    }

    public static <T extends AVUser> T logIn(String username, String password, Class<T> clazz) throws AVException {
        return logIn0("username", username, password, clazz);
    }

    private static <T extends AVUser> T logIn0(String key, String name, String password, Class<T> clazz) throws AVException {
        JSONObject row;
        try {
            row = AVOSCloud.call("POST", "/login", new JSONObject().put(key, name).put("password", password), null);
        } catch (JSONException e) {
            throw new AVException(107, e.getMessage());
        }
        AVUser made = (AVUser) create("_User");
        if (!clazz.isInstance(made)) {
            try {
                made = clazz.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + clazz, e);
            }
        }
        made.merge(row, true);
        made.sessionToken = row.optString("sessionToken", null);
        keep(made);
        return clazz.cast(made);
    }

    public static void logOut() {
        keep(null);
    }

    /** Signs the user up (a new user, or the LeanCloud side of an account that has none yet) and makes it current. */
    public void signUpInBackground(SignUpCallback callback) {
        AVOSCloud.background(() -> {
            JSONObject row = AVOSCloud.call("POST", "/users", changes(), null);
            merge(row, true);
            sessionToken = row.optString("sessionToken", null);
            saved();
            keep(this);
            return null;
        }, callback);
    }

    /** Asks the server whether the user's session is still good (211 when the user is gone). */
    public void isAuthenticated(AVCallback<Boolean> callback) {
        AVOSCloud.background(() -> {
            if (sessionToken == null) throw new AVException(211, "Could not find user.");
            AVOSCloud.call("GET", "/users/me", null, sessionToken);
            return true;
        }, callback);
    }
}
