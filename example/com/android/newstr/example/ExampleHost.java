package com.android.newstr.example;

import android.app.Activity;

import com.android.newstr.TestHost;
import com.android.newstr.config.CallBack;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A short host run (mvn -B -Pexample test): the game hands the stand-ins its config and position
 * table, starts its activity, starts the strategy ess.fourteen through Manage.init, calls the show
 * points and prints what each did. TestHost only runs the main looper and the library's pool.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * Builds one position entry. A null adType gives an empty vendor map, as the timer and zero
     * positions use; otherwise the map has one entry, e.g. "15" -> "vendor-15".
     */
    private static JSONObject position(int interval, String adType) throws JSONException {
        return new JSONObject().put("enabled", true).put("interval", interval)
                .put("vendor", adType == null ? new JSONObject() : new JSONObject().put(adType, "vendor-" + adType));
    }

    /**
     * The count is read after the point has run, so it already includes the show just made.
     */
    private static void print(String point, boolean shown, String pos) {
        System.out.println(point + ": " + (shown ? "shown" : "not shown") + ", " + pos + " shown "
                + PolySDK.instance().getCurrentShowCount(pos) + " times");
    }

    @Test
    public void run() throws Exception {
        // Config keys name positions; fvstrart and mutualTime name a 0 s position, so the level and
        // timer ads may come right after the start.
        SDKWrapperConfig.getInstance().setJsonObject(new JSONObject().put("strategy", "ess.fourteen")
                .put("infv", "p_infv").put("rv", "p_rv").put("bn", "p_bn").put("fv_aotu", "p_timer")
                .put("fvstrart", "p_zero").put("mutualTime", "p_zero"));
        // p_timer is the only position with a nonzero interval (1); the fullscreen, reward and
        // banner positions may show back to back.
        PolySDK.instance().setPositions(new JSONObject().put("p_infv", position(0, "15"))
                .put("p_rv", position(0, "4")).put("p_bn", position(0, "2"))
                .put("p_timer", position(1, null)).put("p_zero", position(0, null)));
        WrapperApplicationManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Set before showReward, because CallBack drops a result silently while no listener is
        // set.
        CallBack.setListener(new CallBack.RewardResultListener() {
            @Override
            public void onRewardSuccess() {
                System.out.println("reward: success, the game grants it");
            }

            @Override
            public void onRewardFail() {
                System.out.println("reward: failed, the game grants nothing");
            }
        });
        // setup() creates, starts and resumes the activity before Manage.init takes it for the
        // exit float.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Manage.init reads the config key "strategy" at once, so the config must already be set
        // above.
        Manage.init(activity);
        Manage.loadAd("infv", 0);
        Manage.loadAd("rv", 0);
        // Runs the two loads queued with no delay, so the ads are ready before the first show
        // point.
        TestHost.settle();

        boolean shown = Manage.showLevelAd("level_1");
        TestHost.settle();
        print("level ad", shown, "p_infv");
        TestHost.advance(1000); // the closed ad is loaded again a second later
        shown = Manage.showOtherClickAd("shop");
        TestHost.settle();
        print("other-click ad", shown, "p_infv");
        Manage.showReward("double_coins");
        TestHost.settle();
        Manage.showBannerAd(0, 0);
        TestHost.settle();
        System.out.println("banner: p_bn shown " + PolySDK.instance().getCurrentShowCount("p_bn") + " times");

        Manage.showTimingTask();
        TestHost.advance(1000); // a runner tick: the timer's interval is drawn
        // Taken before the timer's tick, so any later increase comes from the timer point.
        int before = PolySDK.instance().getCurrentShowCount("p_infv");
        Thread.sleep(1100); // the game plays on past the timer's 1 s
        TestHost.advance(1000); // the next tick plays the timer point
        print("timer ad", PolySDK.instance().getCurrentShowCount("p_infv") > before, "p_infv");
    }
}
