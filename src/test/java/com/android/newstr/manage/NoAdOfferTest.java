/*
 * Drives the no-ad offer that comes before level and other-click points, plus the exit float and
 * the pause icon, through Manage on Robolectric. Shadows expose the dialogs, started activities
 * and logs. The offer is a system AlertDialog when CHOICES names a disabled position and a custom
 * menu dialog otherwise. Continuing plays the deferred point, and entering opens WebViewActivity2
 * with the point's place. A grant from that page is kept in shared preferences and restored on
 * resume until its window ends. Offer shows count under p_noad, and the offer clears the focusing
 * flag while it is open.
 */
package com.android.newstr.manage;

import static com.android.newstr.TestHost.json;
import static com.android.newstr.TestHost.position;
import static com.android.newstr.TestHost.settle;
import static com.android.newstr.TestHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.newstr.TestHost;
import com.android.newstr.activity.WebViewActivity2;
import com.android.newstr.config.Common;
import com.android.newstr.util.FloatMenu;
import com.android.newstr.util.SharePreferencesUtil;
import com.android.nstrategysdk.R;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The no-ad offer, the exit float and the pause icon, through Manage. */
@RunWith(RobolectricTestRunner.class)
public class NoAdOfferTest {
    /**
     * The activity that TestHost.start returns; started intents and floats are read from it.
     */
    private Activity host;

    /** ess.eight (infv and OTHER_INFV preloaded) with NOAD_SHOW on and an ad closed before. */
    private void start(JSONObject noadShow, Object... more) {
        // more adds keys such as CHOICES or NOADURL. p_off and p_url exist in every start, but a
        // position takes effect only when a config key names it.
        JSONObject config = json("infv", "p_infv", "OTHER_INFV", "p_oinfv", "NOAD_SHOW", "p_noad");
        for (int i = 0; i < more.length; i += 2) {
            TestHost.put(config, (String) more[i], more[i + 1]);
        }
        host = TestHost.start("ess.eight", config, json("p_infv", position(0, 15), "p_oinfv", position(0, 24),
                "p_noad", noadShow, "p_off", json("enabled", false),
                "p_url", json("enabled", true, "value", "https://noad.test/h5")));
        Common.getInstance().setCantoNoadDialog(true);
    }

    private static boolean focusing() {
        // optBoolean gives false when the key is absent.
        return SDKWrapperConfig.getInstance().getJsonObject().optBoolean("focusing");
    }

    /** The offer as the system dialog, its enter button, and the page it opens. */
    private ActivityController<WebViewActivity2> openPage() {
        // With CHOICES on the disabled p_off, the offer is the system dialog, and its positive
        // button enters the page.
        start(position(0), "CHOICES", "p_off");
        Manage.showLevelAd("level_2");
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The intent started by the enter button is built into the activity and taken through
        // create, start and resume by setup.
        return Robolectric.buildActivity(WebViewActivity2.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** The floats (exit icon layout) laid over the activity. */
    private static List<View> floats(Activity activity) {
        // Only direct children of the decor view are scanned; a float nested deeper would not be
        // found.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // contentEquals compares against whatever CharSequence the TextView holds, styled or
            // not.
            if (child instanceof TextView && "退出".contentEquals(((TextView) child).getText())) {
                found.add(child);
            }
        }
        return found;
    }

    /** Taps the float and checks the exit dialog; answers "继续玩" (never "退出": it calls System.exit). */
    private static void tapOpensTheExitDialog(View floatView) {
        floatView.performClick();
        settle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("退出游戏", shadowOf(exit).getTitle());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(exit.isShowing());
    }

    /**
     * The offer defers the level ad: showLevelAd returns false, the offer counts under p_noad and
     * focus goes off. The negative button then plays the ad at level_2 with focus back.
     */
    @Test
    public void systemDialogWhenChoicesIsOffAndContinuePlaysTheDeferredPoint() {
        start(position(0), "CHOICES", "p_off");
        assertFalse(Manage.showLevelAd("level_2"));
        settle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals(0, shows("p_infv"));
        assertEquals(1, shows("p_noad"));
        assertFalse(focusing());

        // On the system dialog the negative button is the continue answer.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(focusing());
        assertEquals(1, shows("p_infv"));
        assertEquals("level_2", Common.posFromPlaceMap.get("p_infv"));
    }

    @Test
    public void menuOtherwiseContinuesOrEntersThePageWithThePointAndIsHiddenByManage() {
        // NOADURL names p_url and CHOICES is unset, so the offer is the custom menu rather than an
        // AlertDialog.
        start(position(0), "NOADURL", "p_url");
        Manage.showLevelAd("level_2");
        settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertFalse(menu instanceof AlertDialog);
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.noad_continue).performClick();
        settle();
        assertFalse(menu.isShowing());
        assertTrue(focusing());
        assertEquals(1, shows("p_infv"));

        Manage.showLevelAd("level_2");
        settle();
        menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // Manage.hideNoadIconFloatingView also dismisses an open menu.
        Manage.hideNoadIconFloatingView();
        assertFalse(menu.isShowing());

        Manage.showLevelAd("level_2");
        settle();
        menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.noad_enter).performClick();
        settle();
        assertFalse(menu.isShowing());
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        // The page's data is the value of the p_url position. GO_FROM is 1 for the level point
        // here and 0 for an other-click point in the next test.
        assertEquals("https://noad.test/h5", page.getDataString());
        assertEquals(1, page.getIntExtra("GO_FROM", -1));
        assertEquals("level_2", page.getStringExtra("place"));
    }

    /**
     * Two offers at different points each continue to their own ad and place. A third offer at
     * gift_btn enters the page with that place.
     */
    @Test
    public void eachMenuOfferActsOnItsOwnPointPlaceAndCount() {
        start(position(0));
        Manage.showLevelAd("lvl_9");
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.noad_continue).performClick();
        settle();
        Manage.showOtherClickAd("gift_btn");
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.noad_continue).performClick();
        settle();
        assertEquals(1, shows("p_infv"));
        assertEquals(1, shows("p_oinfv"));
        assertEquals("gift_btn", Common.posFromPlaceMap.get("p_oinfv"));

        Manage.showOtherClickAd("gift_btn");
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.noad_enter).performClick();
        settle();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(0, page.getIntExtra("GO_FROM", -1));
        assertEquals("gift_btn", page.getStringExtra("place"));
        // The logged times is 2 after three offers, matching the two made at gift_btn rather than
        // all three.
        assertTrue(ShadowLog.getLogsForTag("SDKWrapper").stream().anyMatch(log -> log.msg.equals("tdUpdate 在自定义弹窗进入H5 {times=2}")));
    }

    @Test
    public void aGrantFromThePageKeepsAdsOffOnResumeUntilTheWindowEnds() {
        ActivityController<WebViewActivity2> page = openPage();
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://m.noad.example/coin/exchange.html?a=null", shadowOf(web).getLastLoadedUrl());
        ((WebViewActivity2) shadowOf(web).getJavascriptInterface("nstrategy")).grantNoAds(60_000);
        page.pause().stop().destroy();
        settle();
        // The grant drops the deferred level ad, so closing the page shows nothing.
        assertEquals(0, shows("p_infv"));
        Context app = RuntimeEnvironment.getApplication();
        // V_STR keeps the window length and V_LAST the grant time.
        assertEquals(60_000, SharePreferencesUtil.getSharePreferInfo(app, "V_STR"));
        assertTrue(System.currentTimeMillis() - SharePreferencesUtil.getSharePreferInfo(app, "V_LAST") < 10_000);

        // A new session: the flag is gone, the stored window is not.
        SDKWrapperConfig.getInstance().setNoAds(false);
        Manage.showTimingTask();
        // On resume the stored window is still open, so noAds comes back on and the timing task
        // started just before is switched off.
        Common.onActivityResume(host);
        assertTrue(SDKWrapperConfig.getInstance().isNoAds());
        assertFalse(Common.getInstance().isOpenTiming());
        assertFalse(Manage.showLevelAd("level_3"));
        settle();
        assertEquals(0, shows("p_infv"));

        // 61 000 ms since the grant exceeds the 60 000 ms window, so the next resume turns noAds
        // off.
        SharePreferencesUtil.saveSharePreferInfo(app, "V_LAST", System.currentTimeMillis() - 61_000);
        Common.onActivityResume(host);
        assertFalse(SDKWrapperConfig.getInstance().isNoAds());
    }

    @Test
    public void leavingThePageWithoutAGrantPlaysTheDeferredPoint() {
        // Without a grant, leaving the page plays the level ad the offer held back.
        openPage().pause().stop().destroy();
        settle();
        assertTrue(focusing());
        assertFalse(SDKWrapperConfig.getInstance().isNoAds());
        assertEquals(1, shows("p_infv"));
        assertEquals("level_2", Common.posFromPlaceMap.get("p_infv"));
    }

    @Test
    public void dayLimitAndIntervalOfNoadShowHoldTheOfferBack() {
        JSONObject oncePerDay = position(0);
        TestHost.put(oncePerDay, "dayLimits", 1);
        // Round one limits NOAD_SHOW to one offer a day, and round two sets interval 60. Each
        // round starts a fresh host, so counts are 1 in both.
        for (JSONObject noadShow : new JSONObject[] {oncePerDay, position(60)}) {
            // Kept from the round before, so assertNotSame proves this round opened its own
            // dialog.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            start(noadShow, "CHOICES", "p_off");
            Manage.showLevelAd("level_2");
            settle();
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(before, offer);
            // With the offer held back, the other click shows OTHER_INFV at once, with no second
            // dialog and p_noad still at 1.
            assertTrue(Manage.showOtherClickAd("shop"));
            settle();
            assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(1, shows("p_oinfv"));
            assertEquals(1, shows("p_noad"));
        }
    }

    @Test
    public void exitFloatIsBuiltOnceAndATapOpensTheExitDialog() {
        host = TestHost.start("ess.eight", json("control3", "p_c3"), json("p_c3", position(0)));
        // In ess.eight, showPauseIcon builds Strategy.exitFloat from control3's position.
        Manage.showPauseIcon(10, 20);
        FloatMenu built = Strategy.exitFloat;
        // showExitIcon reuses the same float and moves it, so one float remains, at the second
        // call's x of 30.
        Manage.showExitIcon(30, 40);
        assertSame(built, Strategy.exitFloat);
        List<View> floats = floats(host);
        assertEquals(1, floats.size());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floats.get(0).getLayoutParams();
        assertEquals(30, params.leftMargin);
        // floating_exit.xml's 48dp square, at the test display's density.
        int size = Math.round(48 * host.getResources().getDisplayMetrics().density);
        assertEquals(size, params.width);
        assertEquals(size, params.height);
        tapOpensTheExitDialog(floats.get(0));
    }

    @Test
    public void pauseIconShowsThePauseFloatOnlyInRegionZero() {
        JSONObject region = position(0);
        // p_reg is held by reference, so setting enabled false on it later changes what the next
        // showPauseIcon reads.
        host = TestHost.start("vivo.three", json("REGION", "p_reg"), json("p_reg", region));
        // With p_reg as position(0) builds it, no float is added.
        Manage.showPauseIcon(5, 6);
        assertEquals(0, floats(host).size());
        TestHost.put(region, "enabled", false);
        Manage.showPauseIcon(5, 6);
        List<View> floats = floats(host);
        assertEquals(1, floats.size());
        // The float added here opens the same exit dialog.
        tapOpensTheExitDialog(floats.get(0));
    }
}
