/*
 * Stand-in for the outside SDK wrapper's application manager, not the real one: it holds the
 * Application, tracks the resumed activity through lifecycle callbacks, and writes "focusing" true
 * on resume and false on pause into the config JSON.
 */
package com.changwansk.sdkwrapper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.json.JSONException;

public class WrapperApplicationManager {
    private static final WrapperApplicationManager INSTANCE = new WrapperApplicationManager();

    private Application application;
    private Activity currentActivity;

    public static WrapperApplicationManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                focusing(true);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                focusing(false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void focusing(boolean on) {
        try {
            SDKWrapperConfig.getInstance().getJsonObject().put("focusing", on);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
