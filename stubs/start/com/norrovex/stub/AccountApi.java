/*
 * Answers account requests from memory. handle first checks that every common form param is
 * present, then passes the request by action to login, register, password update, nickname update
 * or logout. Accounts are keyed by account name, and tokens map to account names. Login and
 * register each issue a fresh random token, so one account can hold several at once, and logout
 * removes only the token it was sent. Uids count up from 100001 by the number of accounts, so the
 * second account gets 100002. Every non-private method holds the object's lock, so only one
 * request runs at a time.
 */
package com.norrovex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The account API of ColorApiService (colorApp/color/...), with accounts and tokens in memory.
 * Every answer is {code, msg, data}: code 1 on success with the user as data (null after logout),
 * or one of the error codes below with a message.
 */
final class AccountApi {

    static final int CODE_SUCCESS = 1;
    static final int CODE_MISSING_PARAMETER = 1001;
    static final int CODE_UNKNOWN_ACCOUNT = 1002;
    static final int CODE_WRONG_PASSWORD = 1003;
    static final int CODE_ACCOUNT_TAKEN = 1004;
    static final int CODE_TOKEN_MISSING = 1005;
    static final int CODE_TOKEN_UNKNOWN = 1006;
    static final int CODE_ACCOUNT_MISMATCH = 1007;

    /**
     * The form params CommonParamsInterceptor adds to every request.
     */
    static final List<String> COMMON_PARAMS = Arrays.asList("lang", "platform", "sys", "apiversion", "apk_channel",
            "appversion", "phone_sys", "phone_sdk", "phone_manufacturer", "phone_model", "phone_product", "phone_hardware");

    private static final int FIRST_UID = 100001;

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /**
     * Answers one action (the last path segment) with the request's form fields, or null for an
     * action the API does not have.
     */
    synchronized JsonObject handle(String action, Map<String, String> form) {
        String missing = firstMissing(form, COMMON_PARAMS);
        if (missing != null) {
            return missingParameter(missing);
        }
        switch (action) {
            case "login":
                return login(form);
            case "accountRegister":
                return register(form);
            case "updateAccountPassword":
                return updatePassword(form);
            case "updateNickname":
                return updateNickname(form);
            case "logout":
                return logout(form);
            default:
                return null;
        }
    }

    synchronized void addAccount(String account, String password) {
        accounts.put(account, new Account(account, password, FIRST_UID + accounts.size(), null));
    }

    synchronized String issueToken(String account) {
        if (!accounts.containsKey(account)) {
            throw new IllegalArgumentException("No account " + account);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    synchronized String password(String account) {
        Account known = accounts.get(account);
        return known == null ? null : known.password;
    }

    synchronized String nickname(String account) {
        Account known = accounts.get(account);
        return known == null ? null : known.nickname;
    }

    synchronized void clear() {
        accounts.clear();
        tokens.clear();
    }

    private JsonObject login(Map<String, String> form) {
        String missing = firstMissing(form, Arrays.asList("account", "password"));
        if (missing != null) {
            return missingParameter(missing);
        }
        Account account = accounts.get(form.get("account"));
        if (account == null) {
            return answer(CODE_UNKNOWN_ACCOUNT, "Account does not exist", JsonNull.INSTANCE);
        }
        if (!account.password.equals(form.get("password"))) {
            return answer(CODE_WRONG_PASSWORD, "Wrong password", JsonNull.INSTANCE);
        }
        if (form.containsKey("imei")) {
            account.imei = form.get("imei");
        }
        account.loginCount++;
        return answer(CODE_SUCCESS, "success", account.toJson(issueToken(account.account), false));
    }

    private JsonObject register(Map<String, String> form) {
        String missing = firstMissing(form, Arrays.asList("account", "password"));
        if (missing != null) {
            return missingParameter(missing);
        }
        if (accounts.containsKey(form.get("account"))) {
            return answer(CODE_ACCOUNT_TAKEN, "Account already registered", JsonNull.INSTANCE);
        }
        Account account = new Account(form.get("account"), form.get("password"), FIRST_UID + accounts.size(), form.get("imei"));
        accounts.put(account.account, account);
        account.loginCount++;
        return answer(CODE_SUCCESS, "success", account.toJson(issueToken(account.account), true));
    }

    private JsonObject updatePassword(Map<String, String> form) {
        JsonObject refused = checkToken(form);
        if (refused != null) {
            return refused;
        }
        String missing = firstMissing(form, Arrays.asList("account", "password"));
        if (missing != null) {
            return missingParameter(missing);
        }
        Account account = accounts.get(tokens.get(form.get("token")));
        if (!account.account.equals(form.get("account"))) {
            return answer(CODE_ACCOUNT_MISMATCH, "Account does not match the logged-in user", JsonNull.INSTANCE);
        }
        account.password = form.get("password");
        return answer(CODE_SUCCESS, "success", account.toJson(form.get("token"), false));
    }

    private JsonObject updateNickname(Map<String, String> form) {
        JsonObject refused = checkToken(form);
        if (refused != null) {
            return refused;
        }
        String missing = firstMissing(form, Arrays.asList("nickname"));
        if (missing != null) {
            return missingParameter(missing);
        }
        Account account = accounts.get(tokens.get(form.get("token")));
        account.nickname = form.get("nickname");
        return answer(CODE_SUCCESS, "success", account.toJson(form.get("token"), false));
    }

    /**
     * Ends the session of the request's token; the account stays.
     */
    private JsonObject logout(Map<String, String> form) {
        JsonObject refused = checkToken(form);
        if (refused != null) {
            return refused;
        }
        tokens.remove(form.get("token"));
        return answer(CODE_SUCCESS, "success", JsonNull.INSTANCE);
    }

    private JsonObject checkToken(Map<String, String> form) {
        String token = form.get("token");
        if (token == null || token.isEmpty()) {
            return answer(CODE_TOKEN_MISSING, "Not logged in", JsonNull.INSTANCE);
        }
        if (!tokens.containsKey(token) || !accounts.containsKey(tokens.get(token))) {
            return answer(CODE_TOKEN_UNKNOWN, "Login expired, please log in again", JsonNull.INSTANCE);
        }
        return null;
    }

    private static String firstMissing(Map<String, String> form, List<String> names) {
        for (String name : names) {
            if (!form.containsKey(name)) {
                return name;
            }
        }
        return null;
    }

    private static JsonObject missingParameter(String name) {
        return answer(CODE_MISSING_PARAMETER, "Missing parameter: " + name, JsonNull.INSTANCE);
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private static final class Account {

        final String account;
        final int uid;
        final String createTime;
        String password;
        String nickname;
        String imei;
        int loginCount;

        Account(String account, String password, int uid, String imei) {
            this.account = account;
            this.password = password;
            this.uid = uid;
            this.imei = imei;
            this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        }

        /**
         * The user as model/UserInfo reads it (its @SerializedName keys).
         */
        JsonObject toJson(String token, boolean newUser) {
            JsonObject user = new JsonObject();
            user.addProperty("account", account);
            user.addProperty("uuid", String.valueOf(uid));
            user.addProperty("nickname", nickname);
            user.addProperty("imei", imei);
            user.addProperty("visitor", 0);
            user.addProperty("is_vip", 0);
            user.addProperty("new_user", newUser ? 1 : 0);
            user.addProperty("login_count", loginCount);
            user.addProperty("create_time", createTime);
            user.addProperty("token", token);
            return user;
        }
    }
}
