/*
 * Keeps one private SharedPreferences file named app_prefs behind a shared instance. The typed
 * getters return the caller's default when a key is absent, and the setters write each value
 * through its own edit.
 */
package telreren.epfo.pf.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file; keys are the names in SpKey or the literals the callers use.
 */
public class AppPrefs {
  private static AppPrefs instance;
  private final Context appContext;
  private final SharedPreferences prefs;

  private AppPrefs(Context context) {
    appContext = context.getApplicationContext();
    prefs = appContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
  }

  /** One instance for the application that asks. */
  public static synchronized AppPrefs getInstance(Context context) {
    // The instance is rebuilt when a caller's application context differs from the stored one, so
    // a new Application never reads through preferences bound to an older context.
    if (instance == null || instance.appContext != context.getApplicationContext()) {
      instance = new AppPrefs(context);
    }
    return instance;
  }

  public String getData(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  public int getData(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }

  public boolean getData(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  /**
   * apply() returns before the disk write finishes, but reads through the same prefs object see
   * the new value at once.
   */
  public void putData(String key, String value) {
    prefs.edit().putString(key, value).apply();
  }

  public void putData(String key, int value) {
    prefs.edit().putInt(key, value).apply();
  }

  public void putData(String key, boolean value) {
    prefs.edit().putBoolean(key, value).apply();
  }
}
