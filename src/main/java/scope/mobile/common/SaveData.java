/*
 * Wraps one preferences file named after the app's package, opened in private mode, so every
 * SaveData built on any context of the app sees the same values; reads of unset keys give false or
 * the empty string.
 */
package scope.mobile.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's values in the app's Shared Preferences
 */
public class SaveData {
	private SharedPreferences _preferences;

	public SaveData(Context context) {
		this._preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public void save(String key, boolean value) {
		// apply() makes the new value readable at once and writes it to disk in the background.
		_preferences.edit().putBoolean(key, value).apply();
	}

	public void save(String key, String value) {
		_preferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key) {
		return _preferences.getBoolean(key, false);
	}

	public String getString(String key) {
		return _preferences.getString(key, "");
	}
}
