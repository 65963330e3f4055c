package uds.util;

import android.animation.Animator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import analytics.CompatUtils;
import analytics.EventData;
import analytics.LogType;
import com.samsung.android.uds.base.SmApplication;
import config.SdkConfig;
import sdkdb.LogDbHelper;
import sdkservice.ServiceContext;
import util.SdkUtils;
import tasks.Job;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public final class AnalyticsTask implements OnApplyWindowInsetsListener, Job {
    public static volatile AnalyticsTask instance;
    public final int type;
    public Object data;
    public Object extra;

    public static AnalyticsTask getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsTask.class) {
                if (instance == null) {
                    AnalyticsTask instance = new AnalyticsTask(0);
                    context.getApplicationContext();
                    SharedPreferences sharedPref = context.getSharedPreferences("pref_sm_security", Context.MODE_PRIVATE);
                    instance.data = sharedPref;
                    instance.extra = sharedPref.edit();
                    AnalyticsTask.instance = instance;
                }
            }
        }
        return instance;
    }

    public AnalyticsTask(SmApplication smApplication, SdkConfig sdkConfig) {
        type = 8;
        data = smApplication;
        extra = sdkConfig;
    }

    public AnalyticsTask(ViewPager viewPager) {
        type = 3;
        extra = viewPager;
        data = new Rect();
    }

    public AnalyticsTask(int type) {
        this.type = type;
    }

    public AnalyticsTask(ServiceContext serviceContext, Map map, int type) {
        this.type = type;
        extra = serviceContext;
        data = map;
    }

    public AnalyticsTask(Context context) {
        type = 7;
        LogDbHelper logDbHelper = new LogDbHelper(context, "SamsungAnalytics.db", null, 1);
        extra = new LinkedBlockingQueue();
        data = logDbHelper;
        logDbHelper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS logs_v2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, logtype TEXT, data TEXT)");
        ((LogDbHelper) data).getWritableDatabase().delete("logs_v2", "timestamp <= 5", null);
    }

    public AnalyticsTask(Intent intent, ArrayList arrayList) {
        type = 4;
        data = intent;
        extra = arrayList;
    }

    public AnalyticsTask(Animation animation) {
        type = 1;
        data = animation;
        extra = null;
    }

    public AnalyticsTask(Animator animator) {
        type = 1;
        data = null;
        extra = animator;
    }

    @Override
    public int getCount() {
        switch (type) {
            case 5: {
                return 0;
            }
            default:
                return 0;
        }
    }

    @Override
    public void run() {
        switch (type) {
            case 5: {
                ServiceContext serviceContext = (ServiceContext) extra;
                if (ServiceContext.isReady(serviceContext)) {
                    Context context = serviceContext.context;
                    boolean dmaSupported = 710000000 <= SdkUtils.getDmaVersionCode(context);
                    SdkConfig sdkConfig = serviceContext.configuration;
                    if (!dmaSupported) {
                        if (sdkConfig.userAgreement.isAgreed()) {
                            Map map = (Map) data;
                            map.remove("pd");
                            map.remove("ps");
                        } else {
                            SdkUtils.logDebug("user do not agree");
                            return;
                        }
                    }
                    Map logMap = (Map) data;
                    if (logMap != null && !logMap.isEmpty()) {
                        if (SdkUtils.senderType >= 2 || !TextUtils.isEmpty(sdkConfig.deviceId)) {
                            if ("pp".equals(logMap.get("t"))) {
                                logMap.remove("t");
                                SharedPreferences sharedPref = context.getSharedPreferences(CompatUtils.suffixForProcess("SAProperties"), Context.MODE_PRIVATE);
                                for (Map.Entry entry : (Set<Map.Entry>) logMap.entrySet()) {
                                    if (TextUtils.isEmpty((CharSequence) entry.getValue())) {
                                        sharedPref.edit().remove((String) entry.getKey()).apply();
                                    } else {
                                        sharedPref.edit().putString((String) entry.getKey(), (String) entry.getValue()).apply();
                                    }
                                }
                                SdkUtils.sendProperties(context, sdkConfig);
                            } else {
                                if ("ev".equals(logMap.get("t"))) {
                                    String eventType = (String) logMap.get("et");
                                    if (eventType != null && (eventType.equals(String.valueOf(10)) || eventType.equals(String.valueOf(11)))) {
                                        String guid = context.getSharedPreferences(CompatUtils.suffixForProcess("SAProperties"), Context.MODE_PRIVATE).getString("guid", "");
                                        if (!TextUtils.isEmpty(guid)) {
                                            String customDimension = (String) logMap.get("cd");
                                            HashMap hashMap = new HashMap();
                                            if (!TextUtils.isEmpty(customDimension)) {
                                                for (String pair : customDimension.split("\u0004")) {
                                                    String[] keyValue = pair.split("\u0005");
                                                    if (keyValue.length > 1) {
                                                        hashMap.put(keyValue[0], keyValue[1]);
                                                    }
                                                }
                                            }
                                            hashMap.put("guid", guid);
                                            logMap.put("cd", SdkUtils.makeDelimitedString(SdkUtils.convertMap(hashMap), 2));
                                        }
                                    }
                                }
                                CompatUtils.createTracker(serviceContext.application, SdkUtils.senderType, sdkConfig).track(logMap);
                            }
                        } else {
                            SdkUtils.logDebug("did is empty");
                        }
                    } else {
                        SdkUtils.logDebug("Failure to send Logs : No data");
                    }
                }
                return;
            }
            default: {
                ServiceContext serviceContext = (ServiceContext) extra;
                Context context = serviceContext.context;
                SdkUtils.logInfo("register setting status");
                SharedPreferences sharedPref = CompatUtils.getPrefs(context);
                Set<String> savedKeys = sharedPref.getStringSet("AppPrefs", new HashSet());
                HashSet prefKeySet = new HashSet();
                if (SdkUtils.isVersionChanged(context, "appVersionForSetting")) {
                    for (String savedKey : savedKeys) {
                        sharedPref.edit().remove(savedKey).apply();
                    }
                    sharedPref.edit().remove("AppPrefs").apply();
                } else {
                    prefKeySet.addAll(savedKeys);
                }
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) data).entrySet()) {
                    String key = (String) entry.getKey();
                    prefKeySet.add(key);
                    Set values = new HashSet();
                    values.addAll(sharedPref.getStringSet(key, new HashSet()));
                    values.addAll((Collection) entry.getValue());
                    sharedPref.edit().putStringSet(key, values).apply();
                }
                sharedPref.edit().putStringSet("AppPrefs", prefKeySet).apply();
                if (ServiceContext.isReady(serviceContext)) {
                    SdkUtils.sendSettings(serviceContext.context, serviceContext.configuration);
                }
                return;
            }
        }
    }

    public void insertLog(EventData data) {
        SQLiteDatabase writableDatabase = ((LogDbHelper) this.data).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", Long.valueOf(data.timestamp));
        contentValues.put("data", data.params);
        contentValues.put("logtype", LogType.of(data.category));
        writableDatabase.insert("logs_v2", null, contentValues);
    }

    public LinkedBlockingQueue queryLogs(String query) {
        LinkedBlockingQueue linkedBlockingQueue = (LinkedBlockingQueue) extra;
        linkedBlockingQueue.clear();
        Cursor cursor = ((LogDbHelper) data).getReadableDatabase().rawQuery(query, null);
        while (cursor.moveToNext()) {
            EventData data = new EventData();
            data.type = cursor.getString(cursor.getColumnIndex("_id"));
            data.params = cursor.getString(cursor.getColumnIndex("data"));
            data.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            data.category = cursor.getString(cursor.getColumnIndex("logtype")).equals("dvc") ? 1 : 2;
            linkedBlockingQueue.add(data);
        }
        cursor.close();
        return linkedBlockingQueue;
    }

    public void setAppUpdateResultCode(String resultCode) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) extra;
        editor.putString("appUpdateCheckResultCode", resultCode);
        editor.apply();
    }

    public String getAppUpdateResultCode() {
        return ((SharedPreferences) data).getString("appUpdateCheckResultCode", "1");
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        insets = ViewCompat.onApplyWindowInsets(view, insets);
        if (!insets.isConsumed()) {
            Rect rect = (Rect) data;
            rect.left = insets.getSystemWindowInsetLeft();
            rect.top = insets.getSystemWindowInsetTop();
            rect.right = insets.getSystemWindowInsetRight();
            rect.bottom = insets.getSystemWindowInsetBottom();
            ViewPager viewPager = (ViewPager) extra;
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; ++i) {
                WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(viewPager.getChildAt(i), insets);
                rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
                rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
                rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
                rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
            }
            return insets.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
        }
        return insets;
    }
}
