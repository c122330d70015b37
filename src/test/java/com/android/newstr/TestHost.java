package com.android.newstr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test helper: plays the host. It hands the stand-ins a config and a position table, starts an
 * activity, calls Manage.init, and lets the main looper and the library's pool run to quiet.
 * Library state kept in statics is reset first, since Robolectric keeps statics between tests.
 */
public final class TestHost {
    /** Reward results as CallBack hands them to the game: "success" or "fail". */
    public static final List<String> rewards = new ArrayList<>();

    private TestHost() {
    }

    /** A position: enabled, with the interval (s) and a vendor id for each ad type given. */
    public static JSONObject position(int interval, int... adTypes) {
        JSONObject vendor = new JSONObject();
        JSONObject p = new JSONObject();
        try {
            for (int adType : adTypes) {
                // Vendor ids are keyed by the ad type as a string. For example, type 12 maps to
                // "vendor-12".
                vendor.put(String.valueOf(adType), "vendor-" + adType);
            }
            p.put("enabled", true).put("interval", interval).put("vendor", vendor);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return p;
    }

    /** A JSON object from key, value pairs. */
    public static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                // Arguments alternate key, value. Keys must be Strings, and an odd count throws
                // ArrayIndexOutOfBoundsException.
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    /** Resets the library's statics and hands the stand-ins the config and the position table. */
    public static Activity prepare(JSONObject config, JSONObject positions) {
        // The reset runs first, so nothing from the previous test reaches the new config.
        reset();
        SDKWrapperConfig.getInstance().setJsonObject(config);
        PolySDK.instance().setPositions(positions);
        WrapperApplicationManager.getInstance().init(RuntimeEnvironment.getApplication());
        rewards.clear();
        CallBack.setListener(new CallBack.RewardResultListener() {
            @Override
            public void onRewardSuccess() {
                rewards.add("success");
            }

            @Override
            public void onRewardFail() {
                rewards.add("fail");
            }
        });
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** prepare, then Manage.init with the strategy, and the preloads answered. */
    public static Activity start(String strategy, JSONObject config, JSONObject positions) {
        // The strategy is written into the caller's own config object.
        put(config, "strategy", strategy);
        Activity activity = prepare(config, positions);
        Manage.init(activity);
        settle();
        return activity;
    }

    public static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper's due tasks and the library's pool until both are quiet. */
    public static void settle() {
        // Three quiet passes in a row are needed, because a pool task can post to the looper just
        // after a quiet check. The cap of 500 passes ends a run that never quiets.
        for (int quietRounds = 0, i = 0; quietRounds < 3 && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet("POOL", "nstrategy-pool") && quiet("SINGLE", "nstrategy-single")
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                quietRounds++;
            } else {
                quietRounds = 0;
            }
            try {
                // The short sleep gives pool threads time to take up or finish their tasks.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Moves the main looper's clock on, running what falls due. The library reads the wall clock,
     * which this does not move: tests set the stored times instead.
     */
    public static void advance(long ms) {
        settle();
        // The delayed posts fall due here. For example, eSSRvHandler's 9000 ms post needs
        // advance(9000).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /**
     * Runs the main looper's tasks due now, at most 100 (a step reposted with no delay is always
     * due); whether that leaves it idle.
     */
    public static boolean idleAfterDueTasks() {
        // The cap of 100 ends a step that keeps reposting itself. Such a step leaves the looper
        // busy, so the result is false.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Quiet: nothing queued, and every worker of the pool (started or not) is alive and waiting
     * for a task in getTask.
     */
    private static boolean quiet(String field, String threadName) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) get(com.android.newstr.util.ThreadPoolUtils.class, field);
        int waiting = 0;
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getName().equals(threadName)) {
                for (StackTraceElement frame : thread.getValue()) {
                    // A getTask frame means the worker is blocked waiting for work. A worker
                    // running a task has no such frame.
                    if (frame.getMethodName().equals("getTask")) {
                        waiting++;
                        break;
                    }
                }
            }
        }
        // Every thread in the pool shares one name, so the waiting count is compared with the pool
        // size.
        return pool.getQueue().isEmpty() && waiting == pool.getPoolSize();
    }

    private static void reset() {
        set(Common.class, "common", null);
        Common.getInstance().setDataLists(new ArrayList<>());
        Common.posFromPlaceMap.clear();
        Common.nbnStr = new ArrayList<>();
        Common.timerInterval = 0;
        Common.timerInterval2 = 0;
        // This drops eSSRvRunnable posts left over from the previous test.
        Common.eSSRvHandler.removeCallbacksAndMessages(null);
        set(com.android.newstr.manage.Strategy.class, "exitFloat", null);
        set(com.android.newstr.manage.Strategy.class, "turnNbnNum", 0);
        Manage.pauseFloat = null;
        ((Map<?, ?>) get(SDKWrapper.class, "listeners")).clear();
        ((Collection<?>) get(SDKWrapper.class, "loaded")).clear();
        SDKWrapperConfig.getInstance().setNoAds(false);
        SDKWrapperConfig.getInstance().setLoggable(false);
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, false);
    }

    public static Object get(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // A null receiver means only static fields can be read this way.
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** How often the stand-in SDK showed the position. */
    public static int shows(String pos) {
        return PolySDK.instance().getCurrentShowCount(pos);
    }

    /** The registered entry of pos. */
    public static AdData entry(String pos) {
        for (AdData adData : Common.getInstance().getDataLists()) {
            if (pos.equals(adData.getPosId())) {
                return adData;
            }
        }
        throw new AssertionError("not registered: " + pos);
    }

    /** Whether a registered entry of pos is ready. */
    public static boolean ready(String pos) {
        // The same pos may be registered more than once, and any ready entry counts.
        for (AdData adData : Common.getInstance().getDataLists()) {
            if (pos.equals(adData.getPosId()) && adData.isReady()) {
                return true;
            }
        }
        return false;
    }
}
