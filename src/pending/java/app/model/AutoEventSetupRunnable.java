/*
 * Refreshes the stored auto event setup flag. When auto logging is on and the app settings enable
 * auto event setup, it sends a synchronous request to the "app" path with the advertiser id. It
 * then saves the returned auto_event_setup_enabled value, stamped with the timestamp given at
 * construction, through LoginRepository.preferences. On the non-throwing path it finishes by
 * setting LoginRepository.fetching back to false.
 */
package app.model;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import app.crash.CrashGuard;
import app.settings.AppSettings;
import app.settings.AttributionIds;
import app.settings.SettingsFetcher;

public final class AutoEventSetupRunnable implements Runnable {
    public final long timestamp;

    public AutoEventSetupRunnable(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long timestamp = this.timestamp;
        // While CrashGuard has LoginRepository disabled, the whole run is skipped, and the reset
        // of fetching is skipped with it.
        if (!CrashGuard.isDisabled(LoginRepository.class)) {
            try {
                if (LoginRepository.autoLogEnabled.getValue()) {
                    SettingsFetcher settingsFetcher = SettingsFetcher.INSTANCE;
                    AppSettings appSettings = SettingsFetcher.queryAppSettings(CheckboxChangeListener.getApplicationId(), false);
                    if (appSettings != null && appSettings.autoEventSetupEnabled) {
                        Context context = CheckboxChangeListener.getApplicationContext();
                        AttributionIds cachedIds = AttributionIds.cached;
                        AttributionIds attributionIds = AttributionIds.Companion.load(context);
                        String advertiserId = null;
                        // If there are no attribution ids or no advertiser id, no request is sent
                        // and the stored setting stays as it was.
                        if (!(attributionIds == null || attributionIds.getAdvertiserId() == null)) {
                            advertiserId = attributionIds.getAdvertiserId();
                        }
                        if (advertiserId != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("advertiser_id", advertiserId);
                            bundle.putString("fields", "auto_event_setup_enabled");
                            String tag = ApiRequest.TAG;
                            ApiRequest request = ApiRequest.Companion.newPathRequest(null, "app", null);
                            request.parameters = bundle;
                            // executeSync blocks the current thread until the response arrives. A
                            // null JSON body leaves the stored setting unchanged.
                            JSONObject jsonObject = request.executeSync().jsonObject;
                            if (jsonObject != null) {
                                LoginRepository.Setting setting = LoginRepository.autoEventSetup;
                                // A body without the field stores false. For example, {} saves
                                // value false with lastTimestamp set to this run's timestamp.
                                setting.value = jsonObject.optBoolean("auto_event_setup_enabled", false);
                                setting.lastTimestamp = timestamp;
                                LoginRepository.preferences.save(setting);
                            }
                        }
                    }
                }
                // Runs after every path above that does not throw. If something throws first, the
                // throwable goes to CrashGuard and fetching is left as it was.
                LoginRepository.fetching.set(false);
            } catch (Throwable throwable) {
                CrashGuard.handleThrowable(LoginRepository.class, throwable);
            }
        }
    }
}
