/*
 * Sets up process-wide state at application start. attachBaseContext installs MultiDex, then
 * onCreate stores the singleton, builds the AppDataManager and copies saved preferences into
 * static fields of BaseActivity that other screens read. It also keeps a thread-safe in-memory map
 * from string ids to string values, filled only through putIfAbsent, so the first value stored for
 * a key stays until that key is removed.
 */
package festival.mst.allfrmtvdoplyer.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import festival.mst.allfrmtvdoplyer.BaseActivity;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppConstants;
import unnamed.MediaItem;
import unnamed.AppDataManager;
import unnamed.PrefsHelper;

public class MyApp extends Application {
    /**
     * Set in initialize, so getInstance returns null until onCreate has run.
     */
    private static MyApp instance;
    private AppDataManager dataHelper;
    private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // initialize runs.
        MultiDex.install(this);
    }

    public AppDataManager getDataHelper() {
        return dataHelper;
    }

    private void initialize() {
        instance = this;
        dataHelper = new AppDataManager(this);

        // read the preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        BaseActivity.useBuiltInPlayer = prefs.getBoolean("main_video_viewer", true);
        BaseActivity.switchToNextVideo = prefs.getBoolean("switch_to_next_video", true);
        BaseActivity.portraitModeOff = prefs.getBoolean("portrait_mode_off", false);
        BaseActivity.sleepModeOff = prefs.getBoolean("sleep_mode_off", false);
        BaseActivity.settingValue = PrefsHelper.getInt(this, AppConstants.SETTING_KEY, 0);

        // The preference is stored as a string, so a non-integer value throws
        // NumberFormatException here. The default 0 selects the list layout in BaseFragment.
        BaseActivity.layoutType = Integer.valueOf(prefs.getString("layout", "0"));
    }

    public static MyApp getInstance() {
        return instance;
    }

    public void putItem(MediaItem item) {
        // ConcurrentHashMap rejects null, so an item whose id or value is null throws
        // NullPointerException.
        cache.putIfAbsent(item.getId(), item.getValue());
    }

    public void removeItem(MediaItem item) {
        cache.remove(item.getId());
    }

    public void removeKey(String key){
        cache.remove(""+key);
    }

    public boolean containsItem(MediaItem item) {
        return cache.containsKey(item.getId());
    }

    public void clearItems() {
        cache.clear();
    }

    public void putKeyValue(String key, String value) {
        cache.putIfAbsent(key, value);
    }
}
