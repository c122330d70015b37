/*
 * Picks and shows ads for level, timer and click events according to strategy numbers taken from
 * the remote JSON config. The show entry points other than showRv ask a lazy getter for a cached
 * number. The getter derives it from CON2, CON3 or CON4 through a PolySDK accessor, and toChoice
 * turns it into one of sixteen routines that call Common.showAd or showAdByPos with a type string
 * and a numeric code. The rotation counters and lastDisplayTime are static, so every instance
 * shares them, while the cached numbers, lunFvTimes and the rv2/fv snapshot belong to one
 * instance.
 */
package com.android.newstr.strategy.oppo.seven;

import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.util.Logger;
import com.android.newstr.util.ThreadPoolUtils;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ToShow {
    /**
     * Set true by Ntd1OrIn (case 1). toChoice resets it to false before every case except 1 and 4.
     */
    static boolean isOne = false;
    /**
     * Alternates 0 and 1 in Ntd1OrIn: at 0 the ntd position is shown and the counter becomes 1; at
     * 1 it is reset to 0 and ntd2 is shown.
     */
    static int oneLun = 0;
    /**
     * Set true by Ntd1OrNtd2OrFv (case 4). toChoice resets it before every case except 4.
     */
    static boolean isFour = false;
    /**
     * Cycles 0, 1, 2 in Ntd1OrNtd2OrFv, selecting ntd, ntd2 and then fv.
     */
    static int fourLun = 0;
    /**
     * Cycles 0, 1, 2 in FvOrInOrNtd2. The third call resets it to 0.
     */
    static int threeLun  = 0;

    /**
     * One entry per timed strategy (keys lastTime13 to lastTime16), holding the epoch milliseconds
     * of the first call or of the last rv2 attempt. Because the map is static, the timing survives
     * new instances.
     */
    static Map<String, Long> lastDisplayTime = new HashMap<>();
    /**
     * Set true by Rv2OrFvAndNtd. needInBack is set true by Rv2OrFvAndNtdIn. Neither is cleared in
     * this class.
     */
    static boolean needNtdBack = false;
    static boolean needInBack = false;

    // config snapshot taken when this instance is created
    JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
    /**
     * Positions read once per instance. Rv2OrFv and the related methods test these fields rather
     * than re-reading config, so later config changes are not seen by this instance.
     */
    String rv2 = rootJson.optString("rv2");
    String fv = rootJson.optString("fv");
    /**
     * Used as seconds, because it is compared with a delta that has been divided by 1000. A value
     * of 0 makes the timed strategies always choose fv.
     */
    long intervalRv2 = PolySDK.instance().getInterval(rv2);

    /**
     * -1 means not yet computed. The first getter call fills each field and keeps it for this
     * instance's lifetime. A computed value outside 1..16 reaches toChoice's default branch, which
     * shows nothing and returns true.
     */
    int lvChoices = -1;
    int pinLvChoices = -1;
    int timerChoices = -1;
    int pinTimerChoices = -1;
    int timerChoices2 = -1;
    int otherChoices = -1;
    int pinOtherChoices = -1;
    int other1Choices = -1;
    int pinOther1Choices = -1;

    /**
     * Counts the fv shows made by nfvAndRv since its last rv. It is per instance, unlike the
     * static rotation counters.
     */
    int lunFvTimes = 0;


    /**
     * Strategy for level events, read from CON2 through getProbability. An empty CON2 gives 1
     * (Ntd1OrIn). The value is logged on every call, not only when it is computed.
     */
    public int getLvChoices() {
        if (lvChoices == -1) {
            String con2 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON2");
            if (TextUtils.isEmpty(con2)) {
                lvChoices = 1;
            } else {
                // The probability is scaled to a strategy number and truncated. For example, 0.05
                // gives 5 (RvOrFv), but 0.0499 gives 4.
                lvChoices = (int) (PolySDK.instance().getProbability(con2) * 100);
            }
        }
        Logger.i("过关埋点使用策略：" + lvChoices);
        return lvChoices;
    }

    /**
     * Shielded-level counterpart of getLvChoices: it applies the same getProbability scaling to
     * CON3 and falls back to 1 when CON3 is empty.
     */
    public int getPinLvChoices() {
        if (pinLvChoices == -1) {
            String con3 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON3");
            if (TextUtils.isEmpty(con3)) {
                pinLvChoices = 1;
            } else {
                pinLvChoices = (int) (PolySDK.instance().getProbability(con3) * 100);
            }
        }
        Logger.i("屏蔽过关埋点使用策略：" + pinLvChoices);
        return pinLvChoices;
    }


    /**
     * Strategy for timer events: CON2 through getDcr, multiplied by 100 and truncated. For
     * example, 0.5 gives 50, which matches no case in toChoice, so nothing is shown and true is
     * returned.
     */
    public int getTimerChoices() {
        if (timerChoices == -1) {
            String con2 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON2");
            if (TextUtils.isEmpty(con2)) {
                timerChoices = 1;
            } else {
                timerChoices = (int) (PolySDK.instance().getDcr(con2) * 100);
            }
        }
        Logger.i("定时埋点使用策略：" + timerChoices);
        return timerChoices;
    }

    /**
     * Same getDcr scaling as getTimerChoices, but from CON3, for shielded timer events.
     */
    public int getPinTimerChoices() {
        if (pinTimerChoices == -1) {
            String con3 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON3");
            if (TextUtils.isEmpty(con3)) {
                pinTimerChoices = 1;
            } else {
                pinTimerChoices = (int) (PolySDK.instance().getDcr(con3) * 100);
            }
        }
        Logger.i("屏蔽定时埋点使用策略：" + pinTimerChoices);
        return pinTimerChoices;
    }

    /**
     * The only getter that reads CON4. It applies the getDcr scaling and uses 1 when the key is
     * empty.
     */
    public int getTimerChoices2() {
        if (timerChoices2 == -1) {
            String con4 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON4");
            if (TextUtils.isEmpty(con4)) {
                timerChoices2 = 1;
            } else {
                timerChoices2 = (int) (PolySDK.instance().getDcr(con4) * 100);
            }
        }
        Logger.i("定时2埋点使用策略：" + timerChoices2);
        return timerChoices2;
    }


    /**
     * Strategy for generic click events. CON2 feeds four getters through four different accessors
     * (probability, dcr, interval, day limits), so one key carries four independent strategy
     * numbers.
     */
    public int getOther0Choices() {
        if (otherChoices == -1) {
            String con2 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON2");
            if (TextUtils.isEmpty(con2)) {
                otherChoices = 1;
            } else {
                // Here the strategy number is taken directly from getInterval, with no scaling.
                otherChoices = PolySDK.instance().getInterval(con2);
            }
        }
        Logger.i("其他点击埋点使用策略：" + otherChoices);
        return otherChoices;
    }

    /**
     * Shielded counterpart of getOther0Choices, using CON3 through getInterval with no scaling.
     */
    public int getPinOther0Choices() {
        if (pinOtherChoices == -1) {
            String con3 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON3");
            if (TextUtils.isEmpty(con3)) {
                pinOtherChoices = 1;
            } else {
                pinOtherChoices = PolySDK.instance().getInterval(con3);
            }
        }
        Logger.i("屏蔽-其他点击埋点使用策略：" + pinOtherChoices);
        return pinOtherChoices;
    }

    /**
     * Second click-event strategy from CON2. It falls back to 1 when the key is empty.
     */
    public int getOther1Choices() {
        if (other1Choices == -1) {
            String con2 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON2");
            if (TextUtils.isEmpty(con2)) {
                other1Choices = 1;
            } else {
                // The strategy number comes directly from getDayLimits.
                other1Choices = PolySDK.instance().getDayLimits(con2);
            }
        }
        Logger.i("特异性点击1埋点使用策略：" + other1Choices);
        return other1Choices;
    }

    /**
     * Shielded counterpart of getOther1Choices, using CON3 through getDayLimits.
     */
    public int getPinOther1Choices() {
        if (pinOther1Choices == -1) {
            String con3 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON3");
            if (TextUtils.isEmpty(con3)) {
                pinOther1Choices = 1;
            } else {
                pinOther1Choices = PolySDK.instance().getDayLimits(con3);
            }
        }
        Logger.i("屏蔽-特异性点击1埋点使用策略：" + pinOther1Choices);
        return pinOther1Choices;
    }

    //视频
    boolean showRv(String place) {
        // Both flags are set before showAd is called. Unlike the strategy routines, a failed show
        // is reported through CallBack.RewardCallBackFail before false is returned.
        Common.getInstance().setRvCallBack(true);
        Common.getInstance().setGoPlace(Common.GoPlace.reward);
        if (!Common.getInstance().showAd("rv", 4, 0L, place)) {
            CallBack.RewardCallBackFail();
            return false;
        }
        return true;
    }


    /**
     * Timer events go through the CON2/getDcr strategy. showTimer2 uses CON4 and showPinTimer uses
     * CON3, and all three dispatch through toChoice.
     */
    boolean showTimer(String adPlace) {
        int choices = getTimerChoices();
        return toChoice(choices, adPlace);
    }

    boolean showTimer2(String adPlace) {
        int choices = getTimerChoices2();
        return toChoice(choices, adPlace);
    }
    boolean showPinTimer(String adPlace) {
        int choices = getPinTimerChoices();
        return toChoice(choices, adPlace);
    }


    /**
     * Level events use the getProbability strategies: CON2 for normal play and CON3 for the
     * shielded variant.
     */
    boolean showLevel(String adPlace) {
        int choices = getLvChoices();
        return toChoice(choices, adPlace);
    }
    boolean showPinLevel(String adPlace) {
        int choices = getPinLvChoices();
        return toChoice(choices, adPlace);
    }


    /**
     * Click events use getInterval strategies, and the Other1 pair uses getDayLimits strategies.
     * CON2 serves the normal methods and CON3 the shielded ones.
     */
    boolean showOther(String adPlace) {
        int choices = getOther0Choices();
        return toChoice(choices, adPlace);
    }
    boolean showPinOther(String adPlace) {
        int choices = getPinOther0Choices();
        return toChoice(choices, adPlace);
    }
    boolean showOther1(String adPlace) {
        int choices = getOther1Choices();
        return toChoice(choices, adPlace);
    }
    boolean showPinOther1(String adPlace) {
        int choices = getPinOther1Choices();
        return toChoice(choices, adPlace);
    }

    /**
     * Maps a strategy number to its routine and returns that routine's result. Numbers with no
     * case, including 0 and negatives, show nothing and return true.
     */
    boolean toChoice(int choice, String adPlace) {
        boolean result = true;
        switch (choice) {

            // Case 1 clears only isFour because Ntd1OrIn sets isOne itself. Case 4 likewise clears
            // only isOne.
            case 1:
                isFour = false;
                result = Ntd1OrIn(adPlace);
                break;
            case 2:
                isOne = false;
                isFour = false;
                result = FvAndNtd1(adPlace);
                break;
            case 3:
                isOne = false;
                isFour = false;
                result = FvOrInOrNtd2(adPlace);
                break;
            case 4:
                isOne = false;
                result = Ntd1OrNtd2OrFv(adPlace);
                break;
            case 5:
                isOne = false;
                isFour = false;
                result = RvOrFv(adPlace);
                break;
            case 6:
                isOne = false;
                isFour = false;
                result = FvOrIn(adPlace);
                break;
            case 7:
                isOne = false;
                isFour = false;
                result = Ntd1OrNtd2(adPlace);
                break;
            case 8:
                isOne = false;
                isFour = false;
                result = onlyNtd(adPlace);
                break;
            case 9:
                isOne = false;
                isFour = false;
                result = nfvAndRv(adPlace);
                break;
            case 10:
                isOne = false;
                isFour = false;
                result = Ntd2OrFv(adPlace);
                break;
            case 11:
                isOne = false;
                isFour = false;
                result = InOrNtd1(adPlace);
                break;
            case 12:
                isOne = false;
                isFour = false;
                result = onlyNtd2(adPlace);
                break;
            case 13:
                isOne = false;
                isFour = false;
                result = Rv2OrFv(adPlace);
                break;
            case 14:
                isOne = false;
                isFour = false;
                result = Rv2OrFvAndNtd(adPlace);
                break;
            case 15:
                isOne = false;
                isFour = false;
                result = Rv2OrFvAndIn(adPlace);
                break;
            case 16:
                isOne = false;
                isFour = false;
                result = Rv2OrFvAndNtdIn(adPlace);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Always returns true, whatever the show calls report. The config is read fresh on each call.
     * The position is looked up by key and shown with showAdByPos and code 12. If the key is empty
     * or the position is disabled, an "in" ad with code 3 is shown instead.
     */
    boolean Ntd1OrIn(String adPlace) {
        boolean result = true;
        isOne = true;

        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        //ntd
        if (oneLun == 0) {
            String ntdPos = jsonObject.optString("ntd");
            if (TextUtils.isEmpty(ntdPos) ||  !PolySDK.instance().isPositionEnabled(ntdPos)) {
                Common.getInstance().showAd("in", 3, 0L, adPlace);
            } else {
                Logger.v("show ntd1");
                Common.getInstance().showAdByPos(ntdPos, 12,  0L, adPlace);
            }
            // Moves the static rotation from 0 to 1, so the next call from any instance takes the
            // ntd2 branch.
            oneLun++;
        } else {
            oneLun = 0;
            String ntd2 = jsonObject.optString("ntd2");
            if (TextUtils.isEmpty(ntd2) ||  !PolySDK.instance().isPositionEnabled(ntd2)) {
                //in
                Common.getInstance().showAd("in", 3, 0L, adPlace);
            } else {
                Logger.v("show ntd2");
                Common.getInstance().showAdByPos(ntd2, 12,  0L, adPlace);
            }

        }
        return result;
    }


    /**
     * Shows ntd at once and schedules fv one second later on a newly created Timer. The delayed
     * result is never observed, so the method returns true.
     */
    boolean FvAndNtd1(String adPlace) {
        boolean result = true;
        Common.getInstance().showAd("ntd", 12, 0L, adPlace);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Common.getInstance().showAd("fv", 5, 0L, adPlace);
            }
        }, 1000);
        return result;
    }

    /**
     * A three-call cycle driven by threeLun. Call 0 shows ntd and then fv after 1000 ms, call 1
     * shows ntd and then in, and call 2 shows ntd and then ntd2. It always returns true.
     */
    boolean FvOrInOrNtd2(String adPlace) {
        boolean result = true;
        //fv or in or ntd2
        switch (threeLun) {
            case 0:
                Common.getInstance().showAd("ntd", 12, 0L, adPlace);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Common.getInstance().showAd("fv", 5, 0L, adPlace);
                    }
                }, 1000);
                break;
            case 1:
                Common.getInstance().showAd("ntd", 12, 0L, adPlace);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Common.getInstance().showAd("in", 3, 0L, adPlace);
                    }
                }, 1000);
                break;

        }

        // When threeLun is 2, no switch case matched, so this else branch is the only place the
        // third call shows ads. It also resets the cycle.
        if (threeLun < 2) {
            threeLun++;
        } else {
            threeLun = 0;
            //ntd2
            Common.getInstance().showAd("ntd", 12, 0L, adPlace);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    Common.getInstance().showAd("ntd2", 12, 0L, adPlace);
                }
            }, 1000);
        }
        return result;
    }

    /**
     * Steps through ntd, ntd2 and fv on three consecutive calls. At each step it checks that the
     * configured position is non-empty and enabled, shows the matching type with showAd, and
     * otherwise substitutes "in". It always returns true.
     */
    boolean Ntd1OrNtd2OrFv(String adPlace) {
        boolean result = true;
        isFour = true;
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        //feeds
        if (fourLun < 2) {
            switch (fourLun) {
                case 0:
                    Logger.v("case 4 show feedAd 1");
                    String ntd1 = jsonObject.optString("ntd");
                    if (TextUtils.isEmpty(ntd1) ||  !PolySDK.instance().isPositionEnabled(ntd1)) {
                        //in
                        Common.getInstance().showAd("in", 3, 0L, adPlace);
                    } else {
                        Common.getInstance().showAd("ntd", 12, 0L, adPlace);
                    }
                    break;
                case 1:
                    Logger.v("case 4 show feedAd 2");
                    String ntd2 = jsonObject.optString("ntd2");
                    if (TextUtils.isEmpty(ntd2) ||  !PolySDK.instance().isPositionEnabled(ntd2)) {
                        //in
                        Common.getInstance().showAd("in", 3, 0L, adPlace);
                    } else {
                        Common.getInstance().showAd("ntd2", 12, 0L, adPlace);
                    }
                    break;
            }

            fourLun++;
        } else {
            fourLun = 0;
            //fullAd
            Logger.v("case 4 show fullAd");
            // This local fv shadows the instance field and is re-read from config on each call.
            String fv = jsonObject.optString("fv");
            if (TextUtils.isEmpty(fv) ||  !PolySDK.instance().isPositionEnabled(fv)) {
                //in
                Common.getInstance().showAd("in", 3, 0L, adPlace);
            } else {
                Common.getInstance().showAd("fv", 5, 0L, adPlace);
            }
        }
        return result;
    }

    boolean RvOrFv(String adPlace) {
        boolean result = true;
        // The reward callback flag is cleared here, unlike showRv, which sets it and reports a
        // reward failure itself. If rv is not shown, fv is tried next.
        Common.getInstance().setRvCallBack(false);
        if (!Common.getInstance().showAd("rv", 4, 0L, adPlace)) {
            if (!Common.getInstance().showAd("fv", 5, 0L, adPlace)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Tries fv first and then in. It returns false only if both fail. Ntd1OrNtd2, Ntd2OrFv and
     * InOrNtd1 follow the same fallback shape with different pairs.
     */
    boolean FvOrIn(String adPlace) {
        boolean result = true;
        if (!Common.getInstance().showAd("fv", 5, 0L, adPlace)) {
            if (!Common.getInstance().showAd("in", 3, 0L, adPlace)) {
                result = false;
            }
        }
        return result;
    }

    boolean Ntd1OrNtd2(String adPlace) {
        boolean result = true;
        if (!Common.getInstance().showAd("ntd", 12, 0L, adPlace)) {
            if (!Common.getInstance().showAd("ntd2", 12, 0L, adPlace)) {
                result = false;
            }
        }
        return result;
    }


    /**
     * A single ntd attempt with no fallback. onlyNtd2 does the same for ntd2.
     */
    boolean onlyNtd(String adPlace) {
        boolean result = true;
        if (!Common.getInstance().showAd("ntd", 12, 0L, adPlace)) {
            result = false;
        }
        return result;
    }

    /**
     * The number of fv shows nfvAndRv makes before one rv. It is the fv position's getDcr value
     * times 100, truncated, so 0.02 gives 2. It is re-read on every call.
     */
    static int fvTimesBeforeRv() {
        String fv = SDKWrapperConfig.getInstance().getJsonObject().optString("fv");
        int n = (int) (PolySDK.instance().getDcr(fv) * 100);
        Logger.v("n is " + n);
        return n;
    }

    /**
     * With n = 2: call one shows fv and lunFvTimes becomes 1; call two shows fv, reaches 2 and
     * preloads the rv position; call three resets the count to 0 and shows rv with the reward
     * callback off. If n is 0, every call takes the rv branch.
     */
    boolean nfvAndRv(String adPlace) {
        boolean result = true;
        Logger.v("lun--lun:" + lunFvTimes);
        final JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        if (lunFvTimes < fvTimesBeforeRv()) {
            lunFvTimes++;
            Logger.v("lun--check to show fv,lunfvTimes :" + lunFvTimes);
            if (!Common.getInstance().showAd("fv", 5, 0L, adPlace)) {
                result = false;
            }
            // fvTimesBeforeRv is evaluated again here, so the preload is skipped if the config
            // value changed since the check above.
            if (lunFvTimes == fvTimesBeforeRv()) {
                String rv = jsonObject.optString("rv");
                // Loads rv by position with code 4 right after the last fv, so that it is ready
                // for the call that shows it.
                Common.getInstance().checkToLoadByPos(rv, 4, ListenerHelper.rewardListener);
            }
        } else {
            lunFvTimes = 0;
            Logger.v("lun--check to show level rv,lunfvTimes :" + lunFvTimes);
            Common.getInstance().setRvCallBack(false);
            if (!Common.getInstance().showAd("rv", 4,0L, adPlace)) {
                result = false;
            }
            // After rv is shown, a task that loads the infv position with code 15 is submitted
            // with 6000L as the second argument. It captures the config object read at the start
            // of this call.
            ThreadPoolUtils.submit(new Runnable() {
                @Override
                public void run() {

                    final String infv = jsonObject.optString("infv");
                    Common.getInstance().checkToLoadByPos(infv, 15, ListenerHelper.fullListener);
                }
            }, 6000L);

        }
        return result;
    }

    boolean Ntd2OrFv(String adPlace) {
        boolean result = true;
        if (!Common.getInstance().showAd("ntd2", 12, 0L, adPlace)) {
            if (!Common.getInstance().showAd("fv", 5, 0L, adPlace)) {
                result = false;
            }
        }
        return result;
    }

    boolean InOrNtd1(String adPlace) {
        boolean result = true;
        if (!Common.getInstance().showAd("in", 3, 0L, adPlace)) {
            if (!Common.getInstance().showAd("ntd", 12, 0L, adPlace)) {
                result = false;
            }
        }
        return result;
    }


    boolean onlyNtd2(String adPlace) {
        boolean result = true;
        if (!Common.getInstance().showAd("ntd2", 12, 0L, adPlace)) {
            result = false;
        }
        return result;
    }

    /**
     * Uses the timestamp under lastTime13. For example, with intervalRv2 = 60 and a first call at
     * 0 s, a call at 30 s shows fv. A call at 75 s tries rv2, falls back to fv, and moves the
     * stamp to 75 s, so the next rv2 is possible from 135 s.
     */
    boolean Rv2OrFv(String adPlace) {
        boolean result = true;
        Common.getInstance().setRvCallBack(false);
        // && binds tighter than ||, so this reads as (rv2 usable) or (fv usable). If neither is
        // usable, nothing is shown and true is returned.
        if (!rv2.isEmpty() && PolySDK.instance().isPositionEnabled(rv2)
                || !fv.isEmpty() && PolySDK.instance().isPositionEnabled(fv)) {
            if (!lastDisplayTime.containsKey("lastTime13")) {
                // The first call only records the time and shows fv, so rv2 can appear only after
                // a full interval.
                lastDisplayTime.put("lastTime13", System.currentTimeMillis());
                Logger.d("13 first time to save display time : " + lastDisplayTime.get("lastTime13"));
                if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                    result = false;
                }
            } else {
                long currentTime = System.currentTimeMillis();
                // Whole seconds since the stored stamp. Math.abs makes a clock that moved
                // backwards still count as elapsed time.
                long delta = Math.abs(currentTime - lastDisplayTime.get("lastTime13")) / 1000;
                Logger.d("delta is : " + delta + " , interval is : " + intervalRv2);
                if (delta < intervalRv2 || intervalRv2 == 0) {
                    if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                        result = false;
                    }
                } else {
                    // The stamp moves only when rv2 is attempted, even if rv2 then fails and fv is
                    // shown.
                    lastDisplayTime.put("lastTime13", currentTime);
                    if (!Common.getInstance().showAd("rv2", 4, 0, adPlace)) {
                        if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same timing logic as Rv2OrFv but under its own key, lastTime14, so its rhythm is independent
     * of strategy 13. It shows no ntd itself; it only raises needNtdBack.
     */
    boolean Rv2OrFvAndNtd(String adPlace) {
        boolean result = true;
        Common.getInstance().setRvCallBack(false);
        needNtdBack = true;
        if (!rv2.isEmpty() && PolySDK.instance().isPositionEnabled(rv2)
                || !fv.isEmpty() && PolySDK.instance().isPositionEnabled(fv)) {
            if (!lastDisplayTime.containsKey("lastTime14")) {
                lastDisplayTime.put("lastTime14", System.currentTimeMillis());
                Logger.d("14 first time to save display time : " + lastDisplayTime.get("lastTime14"));
                if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                    result = false;
                }
            } else {
                long currentTime = System.currentTimeMillis();
                long delta = Math.abs(currentTime - lastDisplayTime.get("lastTime14")) / 1000;
                Logger.d("delta is : " + delta + " , interval is : " + intervalRv2);
                if (delta < intervalRv2 || intervalRv2 == 0) {
                    if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                        result = false;
                    }
                } else {
                    lastDisplayTime.put("lastTime14", currentTime);
                    if (!Common.getInstance().showAd("rv2", 4, 0, adPlace)) {
                        if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Shows in first when that position is usable, then runs the Rv2OrFv timing under lastTime15.
     * It returns false only when both parts failed.
     */
    boolean Rv2OrFvAndIn(String adPlace) {
        boolean result = true;
        boolean bfv = true, bIn = true;
        Common.getInstance().setRvCallBack(false);
        // If the "in" position is empty or disabled, bIn stays true, so the result is true even
        // when fv also fails.
        String in = rootJson.optString("in");
        if (!in.isEmpty() && PolySDK.instance().isPositionEnabled(in)) {
            if (!Common.getInstance().showAd("in", 3, 0, adPlace)) {
                bIn = false;
            }
        }
        // If neither rv2 nor fv is usable, bfv stays true, so the result is then true regardless
        // of the in attempt.
        if (!rv2.isEmpty() && PolySDK.instance().isPositionEnabled(rv2)
                || !fv.isEmpty() && PolySDK.instance().isPositionEnabled(fv)) {
            if (!lastDisplayTime.containsKey("lastTime15")) {
                lastDisplayTime.put("lastTime15", System.currentTimeMillis());
                Logger.d("15 first time to save display time : " + lastDisplayTime.get("lastTime15"));
                if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                    bfv = false;
                }
            } else {
                long currentTime = System.currentTimeMillis();
                long delta = Math.abs(currentTime - lastDisplayTime.get("lastTime15")) / 1000;
                Logger.d("delta is : " + delta + " , interval is : " + intervalRv2);
                if (delta < intervalRv2 || intervalRv2 == 0) {
                    if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                        bfv = false;
                    }
                } else {
                    lastDisplayTime.put("lastTime15", currentTime);
                    if (!Common.getInstance().showAd("rv2", 4, 0, adPlace)) {
                        if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                            bfv = false;
                        }
                    }
                }
            }
        }
        if (!bfv && !bIn) {
            result = false;
        }
        return result;
    }

    /**
     * Like Rv2OrFvAndIn, but the ad shown first is ntd and the key is lastTime16. It sets
     * needInBack and returns false only when both ntd and the rv2/fv part failed.
     */
    boolean Rv2OrFvAndNtdIn(String adPlace) {
        boolean result = true;
        boolean bfv = true, bNtd = true;
        needInBack = true;
        Common.getInstance().setRvCallBack(false);
        String ntd = rootJson.optString("ntd");
        // The ntd position is taken from the instance's config snapshot, not from a fresh read, so
        // a later config change is not seen here.
        if (!ntd.isEmpty() && PolySDK.instance().isPositionEnabled(ntd)) {
            if (!Common.getInstance().showAd("ntd", 12, 0, adPlace)) {
                bNtd = false;
            }
        }
        if (!rv2.isEmpty() && PolySDK.instance().isPositionEnabled(rv2)
                || !fv.isEmpty() && PolySDK.instance().isPositionEnabled(fv)) {
            if (!lastDisplayTime.containsKey("lastTime16")) {
                lastDisplayTime.put("lastTime16", System.currentTimeMillis());
                Logger.d("16 first time to save display time : " + lastDisplayTime.get("lastTime16"));
                if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                    bfv = false;
                }
            } else {
                long currentTime = System.currentTimeMillis();
                long delta = Math.abs(currentTime - lastDisplayTime.get("lastTime16")) / 1000;
                Logger.d("delta is : " + delta + " , interval is : " + intervalRv2);
                if (delta < intervalRv2 || intervalRv2 == 0) {
                    if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                        bfv = false;
                    }
                } else {
                    lastDisplayTime.put("lastTime16", currentTime);
                    if (!Common.getInstance().showAd("rv2", 4, 0, adPlace)) {
                        if (!Common.getInstance().showAd("fv", 5, 0, adPlace)) {
                            bfv = false;
                        }
                    }
                }
            }
        }
        if (!bfv && !bNtd) {
            result = false;
        }
        return result;
    }

}
