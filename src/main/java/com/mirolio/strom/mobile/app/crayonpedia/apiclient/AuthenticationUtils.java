package com.mirolio.strom.mobile.app.crayonpedia.apiclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.accessibility.Accessibility;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.AppSettings;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.AccountCurrentRolesAll;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.AccountCurrentRolesRadio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.LoginAppResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.option.RequestOption;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AppService;
import com.mirolio.strom.mobile.app.crayonpedia.main.LoginActivity;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The saved session (SharedPreferences "svara_session"). Every install logs the app in as its
 * app user; a guest stops there and uses the app's token. Signing in with a username and password
 * adds the account's own token, the account and its roles. Each session also keeps the app's
 * settings and what the user may access.
 */
public class AuthenticationUtils {

    /**
     * Public so other code can open the same file; clear() wipes every key in it, not only the
     * ones below.
     */
    public static final String PREFS = "svara_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_APP_USER_ID = "appUserId";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_ROLES = "roles";
    private static final String KEY_ACCESSIBILITY = "accessibility";
    private static final String KEY_APP_SETTINGS = "appSettings";

    public static final String RADIO_ROLE_MUSIC_MANAGER = "radiomusicmanager";

    /**
     * Told when signing in or entering as a guest has finished; the message says why it failed.
     */
    public interface SessionCallback {
        void onSessionReady();

        void onSessionFailed(String message);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Gson gson() {
        return ServiceGenerator.getGson();
    }

    /**
     * The token sent as Bearer: the account's when signed in, else the app user's.
     */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    /**
     * A session is saved once the app is logged in, as a guest or with an account.
     */
    public static boolean hasSession(Context context) {
        // Both a token and an app user id are needed; a token alone does not count as a session.
        return getToken(context) != null && isAppLoggedIn(context);
    }

    public static String getLoggeInUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, null);
    }

    public static String getLoggeInAppUserId(Context context) {
        return prefs(context).getString(KEY_APP_USER_ID, null);
    }

    public static boolean isAppLoggedIn(Context context) {
        return getLoggeInAppUserId(context) != null;
    }

    public static boolean isGuest(Context context) {
        // True also before any session, since then no user id is saved at all.
        return getLoggeInUserId(context) == null;
    }

    /**
     * Signs in with username and password, then logs the app in for that account and loads the
     * session.
     */
    public static void signIn(Context context, String username, String password, SessionCallback callback) {
        Context appContext = context.getApplicationContext();
        Map<String, String> credentials = new HashMap<>();
        credentials.put("username", username);
        credentials.put("password", password);
        ServiceGenerator.createServiceWithAuth(AccountsService.class, appContext).login(credentials)
                .enqueue(new ResponseHelper<LoginAppResponse>() {
                    @Override
                    public void onSuccess(LoginAppResponse body) {
                        // A success without token or user id fails here, before the saved session
                        // is touched.
                        if (body == null || body.getToken() == null || body.getUserId() == null) {
                            callback.onSessionFailed("Sign in answered without a session");
                            return;
                        }
                        // Cleared first so nothing of an earlier account (account, roles,
                        // settings) survives into this one.
                        clear(appContext);
                        prefs(appContext).edit()
                                .putString(KEY_TOKEN, body.getToken())
                                .putString(KEY_USER_ID, body.getUserId())
                                .apply();
                        // The account token and user id are saved before the app login, so the
                        // request carries the account token and appLogin keeps it instead of
                        // storing the app token.
                        openSession(appContext, callback);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onSessionFailed(message);
                    }
                });
    }

    /**
     * Enters without an account: only the app login, with the app user's token.
     */
    public static void enterAsGuest(Context context, SessionCallback callback) {
        Context appContext = context.getApplicationContext();
        // Clearing removes any account user id, so appLogin treats this as a guest and stores the
        // app token.
        clear(appContext);
        openSession(appContext, callback);
    }

    private static void openSession(Context context, SessionCallback callback) {
        appLogin(context, new ResponseHelper<LoginAppResponse>() {
            @Override
            public void onSuccess(LoginAppResponse body) {
                loadSession(context, callback);
            }

            @Override
            public void onError(String message) {
                // A failed app login also drops the account token saved by signIn, so no half
                // session stays behind.
                clear(context);
                callback.onSessionFailed(message);
            }
        });
    }

    /**
     * Logs this app in as its app user. Without a signed-in account the app user's token becomes
     * the session token.
     */
    public static void appLogin(Context context, Callback<LoginAppResponse> callback) {
        Context appContext = context.getApplicationContext();
        Map<String, String> app = new HashMap<>();
        app.put("appId", appContext.getPackageName());
        ServiceGenerator.createServiceWithAuth(AppService.class, appContext).appLogin(app)
                .enqueue(new Callback<LoginAppResponse>() {
                    @Override
                    public void onResponse(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                        LoginAppResponse body = response.body();
                        if (response.isSuccessful() && body != null && body.getUserId() != null) {
                            SharedPreferences.Editor editor = prefs(appContext).edit()
                                    .putString(KEY_APP_USER_ID, body.getUserId());
                            // Only a guest's token is replaced; a signed-in account keeps its own.
                            if (isGuest(appContext)) editor.putString(KEY_TOKEN, body.getToken());
                            editor.apply();
                            callback.onResponse(call, response);
                        } else if (response.isSuccessful()) {
                            callback.onFailure(call, new IOException("app login answered without an app user"));
                        } else {
                            // A non-2xx answer is passed on as it is, so the caller's callback can
                            // read the error body.
                            callback.onResponse(call, response);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginAppResponse> call, Throwable t) {
                        callback.onFailure(call, t);
                    }
                });
    }

    /**
     * Fetches the app settings and the accessibility, and for an account also the account and its
     * roles; ready when all arrived, failed (and signed out) on the first that does not.
     */
    private static void loadSession(Context context, SessionCallback callback) {
        boolean guest = isGuest(context);
        AppService appService = ServiceGenerator.createServiceWithAuth(AppService.class, context);
        AccountsService accountsService = ServiceGenerator.createServiceWithAuth(AccountsService.class, context);
        // Answers still awaited: 2 for a guest, 4 with an account; ready fires once, when the last
        // arrives. Arrays because the local class may only capture effectively final locals;
        // callbacks run on the main thread, so no locking is needed.
        final int[] pending = {guest ? 2 : 4};
        final boolean[] failed = {false};

        class Step<T> extends ResponseHelper<T> {
            private final String key;

            Step(String key) {
                this.key = key;
            }

            @Override
            public void onSuccess(T body) {
                // After the first failure later answers neither write into the cleared session nor
                // report, so the callback hears only once.
                if (failed[0]) return;
                // Stored as JSON under its key and read back by read().
                prefs(context).edit().putString(key, gson().toJson(body)).apply();
                if (--pending[0] == 0) callback.onSessionReady();
            }

            @Override
            public void onError(String message) {
                if (failed[0]) return;
                failed[0] = true;
                clear(context);
                callback.onSessionFailed(message);
            }
        }

        appService.getAppSettings().enqueue(new Step<>(KEY_APP_SETTINGS));
        appService.getAccessibility().enqueue(new Step<>(KEY_ACCESSIBILITY));
        if (!guest) {
            String userId = getLoggeInUserId(context);
            accountsService.getAccount(userId).enqueue(new Step<>(KEY_ACCOUNT));
            accountsService.getRoles(userId).enqueue(new Step<>(KEY_ROLES));
        }
    }

    private static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Sends a guest (or anyone) to the sign-in screen from inside the app; once signed in, the
     * user comes back to the screen that sent him, which hears of it by the "svara-login-event"
     * broadcast.
     */
    public static void goLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(LoginActivity.EXTRA_FROM_APP, true));
    }

    /**
     * Ends the session on the backend, then forgets it whatever the answer and opens the sign-in
     * screen on a fresh task before telling the callback.
     */
    public static void logout(Context context, Callback<Void> callback) {
        Context appContext = context.getApplicationContext();
        ServiceGenerator.createServiceWithAuth(AccountsService.class, appContext).logout().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Forgotten whatever the status, also on an error answer.
                signedOut(appContext);
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                signedOut(appContext);
                callback.onFailure(call, t);
            }
        });
    }

    private static void signedOut(Context context) {
        clear(context);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK drops
        // the screens of the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The signed-in account as saved with the session, null for a guest.
     */
    public static Account getCurrentAccount() {
        return read(SvaraApplication.getAppContext(), KEY_ACCOUNT, Account.class);
    }

    public static void getCurrentAccount(Context context, Callback<Account> callback) {
        fetchAccount(context, callback);
    }

    /**
     * Asks the backend for the signed-in account and saves it with the session before the
     * callback is told.
     */
    public static void fetchAccount(Context context, Callback<Account> callback) {
        Context appContext = context.getApplicationContext();
        ServiceGenerator.createServiceWithAuth(AccountsService.class, appContext)
                .getAccount(getLoggeInUserId(appContext))
                .enqueue(new Callback<Account>() {
                    @Override
                    public void onResponse(Call<Account> call, Response<Account> response) {
                        // Not saved when the session turned guest meanwhile, so
                        // getCurrentAccount() stays null for a guest.
                        if (response.isSuccessful() && response.body() != null && !isGuest(appContext))
                            prefs(appContext).edit().putString(KEY_ACCOUNT, gson().toJson(response.body())).apply();
                        callback.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call<Account> call, Throwable t) {
                        callback.onFailure(call, t);
                    }
                });
    }

    private static <T> T read(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        // Null when nothing was saved under the key.
        return json == null ? null : gson().fromJson(json, type);
    }

    /**
     * The radios where the signed-in account is radio admin, null for a guest.
     */
    public static AccountCurrentRolesAll.RoleGroup getRolesData(Context context) {
        return getRoleGroup(context, AccountCurrentRolesRadio.RADIO_ROLE_ADMIN);
    }

    private static AccountCurrentRolesAll.RoleGroup getRoleGroup(Context context, String role) {
        AccountCurrentRolesAll roles = read(context, KEY_ROLES, AccountCurrentRolesAll.class);
        if (roles == null || roles.getRoles() == null) return null;
        for (AccountCurrentRolesAll.RoleGroup group : roles.getRoles()) {
            // Names must match exactly; the first matching group wins.
            if (role.equals(group.getName())) return group;
        }
        return null;
    }

    private static boolean hasRole(Context context, String role) {
        AccountCurrentRolesAll.RoleGroup group = getRoleGroup(context, role);
        // A role counts only with at least one entry in its data list.
        return group != null && group.getDataList() != null && !group.getDataList().isEmpty();
    }

    public static boolean isAdmin(Context context) {
        AccountCurrentRolesAll roles = read(context, KEY_ROLES, AccountCurrentRolesAll.class);
        // A missing admin flag counts as false.
        return roles != null && Boolean.TRUE.equals(roles.getAdmin());
    }

    public static boolean isRadioAdmin(Context context) {
        return hasRole(context, AccountCurrentRolesRadio.RADIO_ROLE_ADMIN);
    }

    public static boolean isRadioMusicManager(Context context) {
        return hasRole(context, RADIO_ROLE_MUSIC_MANAGER);
    }

    /**
     * What the current user may access; with none saved, the free access of a new Accessibility.
     */
    public static Accessibility getAccessibility(Context context) {
        Accessibility accessibility = read(context, KEY_ACCESSIBILITY, Accessibility.class);
        return accessibility == null ? new Accessibility() : accessibility;
    }

    /**
     * The app settings saved with the session; empty settings before the first session.
     */
    public static AppSettings getAppSettings(Context context) {
        AppSettings settings = read(context, KEY_APP_SETTINGS, AppSettings.class);
        return settings == null ? new AppSettings() : settings;
    }

    /**
     * Which optional contents the app has (documents ...); none before the first session.
     */
    public static AppSettings.AppContents getAppContents() {
        AppSettings.AppContents contents = getAppSettings(SvaraApplication.getAppContext()).getAppContents();
        return contents == null ? new AppSettings.AppContents() : contents;
    }

    public static boolean isAdMobDisable(Context context) {
        return getAppSettings(context).isAdMobDisable();
    }

    public static boolean isPaymentEnable(Context context) {
        return getAppSettings(context).isPaymentEnable();
    }

    public static boolean isReferralEnable(Context context) {
        return getAppSettings(context).isReferralEnable();
    }

    public static boolean isEnablePrivateDoc(Context context) {
        return getAppSettings(context).isEnablePrivateDoc();
    }

    /**
     * The "options" query of curation requests: the app version as JSON.
     */
    public static String getCurationOption(Context context) {
        return RequestOption.getString();
    }

    /**
     * Base of the links shared out of the app, followed by "<contentType>/<id>?<app source>".
     */
    public static String getBaseShareUrl() {
        return ServiceGenerator.getHost() + "share/";
    }

    /**
     * The device's first non-loopback IPv4 address, or null without a network.
     */
    public static String getPublicIp() {
        // Interfaces and addresses are walked in the order the system gives them; IPv6 addresses
        // are skipped.
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces answers null when the device has no interfaces.
            if (interfaces == null) return null;
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            return null;
        }
        return null;
    }
}
