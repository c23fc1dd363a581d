/*
 * Holds the process-wide SDK state in one static instance that init creates. init first decides,
 * from the current process name, whether this is the UI process, the push process that NimService
 * is declared in, or both; it stops early when it is neither. It then prepares storage and
 * logging, builds the instance and resolves the app key. After that, the UI branch starts modules,
 * caches, the service locator and NimService, while the push branch sets session identifiers and
 * starts push handling. Most static getters and setters go through requireInstance, so they throw
 * IllegalStateException before a successful init; getContext, getAccount, getLoginInfo and
 * isActive return null or false instead.
 */
package com.netease.nimlib;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.netease.nimlib.account.AccountStore;
import com.netease.nimlib.cache.CacheInitializer;
import com.netease.nimlib.locator.ServiceLocator;
import com.netease.nimlib.module.ModuleManager;
import com.netease.nimlib.notification.DataCleaner;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.net.lbs.LbsManager;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.service.NimService;
import com.netease.nimlib.task.TaskScheduler;
import com.netease.nimlib.util.SdkEnvironment;
import com.netease.nimlib.util.storage.AttachmentType;
import com.netease.nimlib.util.storage.StorageManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Manages SDK configuration, initialization state, login status, and global service locator.
 */
public final class NimSdkManager {

    /**
     * Assigned by init only when the process is in UI or push mode, and stays null otherwise.
     */
    private static NimSdkManager instance;

    // Global service locator — all services are obtained from here
    private ServiceLocator serviceLocator;

    // Runtime configuration
    private Context appContext;
    private SDKOptions options;
    private NimStrings strings;
    private RuntimeConfig env;
    private String packageName;
    private String appKey;
    /**
     * Starts true, but isActive still reports false until init has created the instance.
     */
    private boolean active = true;
    private LoginInfo loginInfo;
    private Integer extraInteger;
    private String customTag;

    /**
     * A random value per init; when both modes are set, the push branch replaces the value the UI
     * branch chose.
     */
    private String sessionUuid;
    /**
     * In push mode init seeds this with the same UUID as sessionUuid, and setRequestId can replace
     * it later.
     */
    private String requestId;
    /**
     * Only refreshLocalAccount changes this, from an AccountStore lookup.
     */
    private boolean hasLocalAccount = false;
    private boolean pushRegistered = false;
    private ServerAddresses serverAddresses;

    private NimSdkManager() {
    }

    public static Context getContext() {
        return instance == null ? null : instance.appContext;
    }

    /**
     * Throws in any process where init returned early or ran in push mode only, because only the
     * UI branch of init creates the locator.
     */
    public static <T> T getService(Class<T> serviceInterface) {
        if (instance == null || instance.serviceLocator == null) {
            throw new IllegalStateException("SDK not initialized or invoked in wrong process!");
        }
        return instance.serviceLocator.getService(serviceInterface);
    }

    /**
     * Asks the package manager which process NimService is declared to run in, retrying up to 3
     * times with a 100 ms pause after each failure; it returns null when all 3 attempts throw.
     */
    private static String getProcessName(Context context) {
        String processName = null;
        int attempt = 0;

        while (attempt < 3) {
            try {
                ComponentName cmp = new ComponentName(context, NimService.class);
                processName = context.getPackageManager().getServiceInfo(cmp, PackageManager.GET_META_DATA).processName;
                break;
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }

                ++attempt;
            }
        }

        return processName;
    }

    /**
     * Initializes the SDK with the given context, login info, and SDK options.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        SdkEnvironment.init(context);
        String packageName = context.getPackageName();
        String cmdline;
        // The /proc cmdline is tried first, and the ActivityManager lookup, which waits until the
        // current pid shows up, is only the fallback.
        if ((cmdline = readCmdline()) == null) {
            cmdline = getCurrentProcessName(context);
        }

        String serviceProcessName = getProcessName(context);

        // Determine which process mode this init call is for
        if (packageName.equals(cmdline)) {
            // A process named exactly like the package is the main process; the service process
            // name is compared separately below, so both flags are set when NimService's declared
            // process is the application's own process.
            SdkFlags.addModeFlag(SdkFlags.UI_PROCESS_FLAG);
        }

        // serviceProcessName is null after three failed lookups, so equals is false and push mode
        // is not set.
        if (cmdline.equals(serviceProcessName)) {
            SdkFlags.addModeFlag(SdkFlags.PUSH_PROCESS_FLAG);
        }

        // Any other process of the app gets no instance, so later calls that need one throw.
        if (!SdkFlags.isUiMode() && !SdkFlags.isPushMode()) {
            return;
        }

        String sdkStorageRootPath = options != null ? options.sdkStorageRootPath : null;
        // Storage must be ready before the logger, which writes into the log directory it
        // provides; a null root path is passed on when options are null or leave it unset.
        StorageManager.getInstance().init(context, sdkStorageRootPath);
        com.netease.nimlib.log.Logger.init(StorageManager.getInstance().getDirectory(AttachmentType.TYPE_LOG), SdkFlags.isPushMode());
        // The instance is assigned before loadAppKeyFromManifest, because that method and
        // getOptions read it.
        instance = new NimSdkManager();
        instance.appContext = context.getApplicationContext();
        instance.options = options;
        instance.env = RuntimeConfig.EnvDefault.DEFAULT;
        instance.loginInfo = loginInfo;
        // App key precedence: a non-empty key in loginInfo, applied by updateAppKey, beats a
        // non-empty options.appKey, which beats the manifest meta-data value.
        loadAppKeyFromManifest(context);
        updateAppKey(loginInfo);
        // The stored key may be null when none of the three sources supplied one.
        AppKeyStore.save(context, instance.appKey);

        if (SdkFlags.isUiMode()) {
            com.netease.nimlib.log.Logger.ui("**** SDK UI Start **** Version: " + "3.3.0/31/1/edfd324" + " **** APPKEY: " + requireInstance().appKey + "/" + getAccount() + " **** BUILD Version:" + Build.VERSION.SDK_INT + " ****");
            ModuleManager.getInstance().init(context);
            instance.sessionUuid = UUID.randomUUID().toString();
            CacheInitializer.init(context);
            // The locator exists only after module and cache setup, so any getService call made
            // during those steps throws.
            instance.serviceLocator = new ServiceLocator();
            TaskScheduler.getInstance().start();

            // Modules load after the scheduler has started and the locator exists, and before
            // NimService starts and modules get their afterInit call.
            com.netease.nimlib.locator.ModuleLoader.load(context);

            NimService.start(context, 1);
            ModuleManager.getInstance().afterInit(context);
        }

        if (SdkFlags.isPushMode()) {
            com.netease.nimlib.log.Logger.push("**** SDK Push Start **** ");
            String uuid = UUID.randomUUID().toString();
            // When both modes are set, this overwrites the UI branch's UUID, so sessionUuid and
            // requestId end up equal.
            instance.sessionUuid = uuid;
            instance.requestId = uuid;
            // LBS is fetched here only when init was given no login info.
            if (getLoginInfo() == null) {
                com.netease.nimlib.log.Logger.push("fetch LBS on SDK init...");
                LbsManager.getInstance().fetchLbs();
            }

            PushManager.getInstance().init(context);
        }
    }

    public static void setStrings(NimStrings strings) {
        requireInstance().strings = strings;
    }

    /**
     * A null config is ignored. Otherwise the config is written into the object getOptions
     * returns, which is the shared SDKOptions.DEFAULT when init got null options. Its down-time
     * and folding settings are then copied to DataCleaner.
     */
    public static void setStatusBarConfig(StatusBarNotificationConfig config) {
        if (config == null) {
            return;
        }
        getOptions().statusBarNotificationConfig = config;
        DataCleaner.setDownTime(config.downTimeBegin, config.downTimeEnd);
        DataCleaner.setFolded(config.notificationFolded);
    }

    /**
     * If the new login info has an empty or missing app key, the current appKey is left unchanged.
     */
    public static void setLoginInfo(LoginInfo loginInfo) {
        requireInstance().loginInfo = loginInfo;
        updateAppKey(loginInfo);
    }

    public static void setExtraInteger(Integer code) {
        requireInstance().extraInteger = code;
    }

    public static void setCustomTag(String tag) {
        requireInstance().customTag = tag;
    }

    public static void setActive(boolean active) {
        requireInstance().active = active;
    }

    /**
     * Null-safe: returns null before init or when there is no login info, rather than throwing.
     */
    public static String getAccount() {
        return instance == null ? null : (instance.loginInfo == null ? null : instance.loginInfo.getAccount());
    }

    /**
     * Scans the running app processes for the current pid and retries every 100 ms until it finds
     * a non-empty name, so it never returns null. An interrupt during the sleep is printed and the
     * loop goes on.
     */
    private static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        String processName;
        do {
            String currentProcessName = null;
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            if (pids != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = pids.iterator();

                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo p = iterator.next();
                    if (p.pid == Process.myPid()) {
                        currentProcessName = p.processName;
                        break;
                    }
                }
            }

            processName = currentProcessName;
            if (!TextUtils.isEmpty(currentProcessName)) {
                break;
            }

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (true);

        return processName;
    }

    /**
     * Only a non-empty app key in loginInfo replaces the stored one. requireInstance is reached
     * only in that case, so this throws before init only when loginInfo carries a key.
     */
    private static void updateAppKey(LoginInfo loginInfo) {
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getAppKey())) {
            requireInstance().appKey = loginInfo.getAppKey();
        }
    }

    public static void setRequestId(String requestId) {
        requireInstance().requestId = requestId;
    }

    public static void setPushRegistered(boolean registered) {
        requireInstance().pushRegistered = registered;
    }

    public static Integer getExtraInteger() {
        return requireInstance().extraInteger;
    }

    /**
     * The result goes into the instance, and the return value is always null. The package name is
     * kept first; missing meta-data then causes an exception that the catch swallows, leaving
     * appKey unchanged.
     */
    private static String loadAppKeyFromManifest(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Without GET_META_DATA metaData below would not be filled in.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                instance.packageName = appInfo.packageName;
                // A non-empty options.appKey takes precedence over the manifest meta-data key.
                instance.appKey = TextUtils.isEmpty(getOptions().appKey) ? appInfo.metaData.getString("com.netease.nim.appKey") : getOptions().appKey;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Falls back to SDKOptions.DEFAULT when init received null options, but still throws before
     * init.
     */
    public static SDKOptions getOptions() {
        return requireInstance().options == null ? SDKOptions.DEFAULT : instance.options;
    }

    /**
     * Reads the field directly rather than through requireInstance, so before init this throws
     * NullPointerException instead of IllegalStateException.
     */
    public static RuntimeConfig getEnv() {
        return instance.env;
    }

    public static LoginInfo getLoginInfo() {
        return instance == null ? null : instance.loginInfo;
    }

    public static boolean isActive() {
        return instance != null && instance.active;
    }

    /**
     * Returns NimStrings.DEFAULT until setStrings supplies a non-null value.
     */
    public static NimStrings getStrings() {
        return requireInstance().strings == null ? NimStrings.DEFAULT : instance.strings;
    }

    public static String getPackageName() {
        return requireInstance().packageName;
    }

    public static String getAppKey() {
        return requireInstance().appKey;
    }

    public static String getSessionUuid() {
        return requireInstance().sessionUuid;
    }

    public static ServerAddresses getServerAddresses() {
        return requireInstance().serverAddresses;
    }

    public static boolean hasLocalAccount() {
        return requireInstance().hasLocalAccount;
    }

    /**
     * Looks up the current account, which is null without login info, and records whether
     * AccountStore.find returned an entry for it.
     */
    public static void refreshLocalAccount() {
        requireInstance().hasLocalAccount = AccountStore.find(getAccount()) != null;
    }

    public static String getCustomTag() {
        return requireInstance().customTag;
    }

    public static String getRequestId() {
        return requireInstance().requestId;
    }

    public static boolean isPushRegistered() {
        return requireInstance().pushRegistered;
    }

    private static NimSdkManager requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("SDK not initialized, call NimClient.init() first!");
        } else {
            return instance;
        }
    }

    /**
     * Reads the process name from /proc/<pid>/cmdline, whose arguments are NUL-separated. Reading
     * stops at the first 0 byte or at end of file, so a file holding "app:push" followed by NUL
     * gives "app:push". ISO-8859-1 maps each byte to one char. Any exception yields null, which
     * sends init to the ActivityManager fallback.
     */
    private static String readCmdline() {
        BufferedReader cmdlineReader = null;

        String cmdline;
        try {
            String path = "/proc/" + Process.myPid() + "/cmdline";
            cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "iso-8859-1"));
            StringBuilder sb = new StringBuilder();

            int c;
            while ((c = cmdlineReader.read()) > 0) {
                sb.append((char) c);
            }

            cmdline = sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // The reader is closed on both paths, and a close failure is printed without changing
            // the result.
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return cmdline;
    }
}
