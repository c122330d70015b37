/*
 * Picks and shows ads for game events such as level completion, timers and clicks, using a
 * numbered strategy read from remote configuration. Each show method resolves a strategy number
 * through a lazily cached getter, then passes it to toChoice, which dispatches to one of 21
 * display routines. Those routines call Common.showAd with an ad type, try a fallback type when
 * the first fails, or rotate through types using counters. The rotation counters and the isSix,
 * isSeven and isEight flags are static, so they are shared by every ToShow instance, while the
 * cached strategy numbers and lunFvTimes belong to each instance.
 */
package com.android.newstr.strategy.vivo.four;

import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.util.Logger;
import com.android.newstr.util.ThreadPoolUtils;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONObject;

public class ToShow {
    /**
     * Cached strategy for level events, with -1 meaning not yet resolved; getLvChoices and
     * getPinLvChoices both fill and read it, so whichever runs first fixes the config key used.
     */
    int lvChoices = -1; //过关切换展示策略
    /**
     * Cached strategy for timer events, shared in the same way by getTimerChoices and
     * getPinTimerChoices.
     */
    int timerChoices = -1; //定时切换展示策略
    int timerChoices2 = -1; //定时2切换展示策略
    int otherChoices = -1; // 其他点击切换展示策略
    int other2Choices = -1;
    int other1Choices = -1; // 特意点击1切换展示策略
    int other3Choices = -1;
    /**
     * Counts how many fv ads nfvAndRv has shown since the last rv; it is per instance, unlike the
     * static rotation counters.
     */
    int lunFvTimes = 0;
    /**
     * These flags are static and shared across instances; toChoice clears the ones not belonging
     * to the chosen case, and the routines for cases 6, 7 and 8 set their own flag.
     */
    static boolean isSix = false;//ntd1 ntd2 ntd3 ntd4 fv1 in1
    static boolean isSeven = false;//ntd1 ntd2 ntd3 ntd4  in1
    static boolean isEight = false;//ntd in1 fv1
    /**
     * Rotation position for case 6, kept in the range 0 to 3; being static, the rotation carries
     * across instances.
     */
    static int sixLun = 0;
    static int sevenLun = 0;
    static int eightLun = 0;
    static int ForteenLun = 0;
    static int FifteenLun = 0;



    /**
     * Resolves the strategy once and then returns the cached value, logging it on every call. An
     * empty or missing CON2 gives strategy 1. Otherwise the probability is scaled by 100 and
     * truncated by the int cast, so 0.125 becomes 12.
     */
    public int getLvChoices() {
        if (lvChoices == -1) {
            String con2 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON2");
            if (TextUtils.isEmpty(con2)) {
                lvChoices = 1;
            } else {
                lvChoices = (int) (PolySDK.instance().getProbability(con2) * 100);
            }
        }
        Logger.i("过关埋点使用策略：" + lvChoices);
        return lvChoices;
    }
    /**
     * Same caching as getLvChoices but keyed on CON3. Because it writes the same lvChoices field,
     * once either getter has run the other returns that cached value without reading its own key.
     */
    public int getPinLvChoices() {
        if (lvChoices == -1) {
            String con3 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON3");
            if (TextUtils.isEmpty(con3)) {
                lvChoices = 1;
            } else {
                lvChoices = (int) (PolySDK.instance().getProbability(con3) * 100);
            }
        }
        Logger.i("屏蔽过关埋点使用策略：" + lvChoices);
        return lvChoices;
    }
    /**
     * Uses getDcr rather than getProbability on CON2, scaled by 100 and truncated; an empty key
     * gives strategy 1.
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
     * Only getter for timerChoices2, so its CON4 result is never shared with another path.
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
     * Writes timerChoices like getTimerChoices, so the first of the two to run decides whether
     * CON2 or CON3 feeds the timer strategy.
     */
    public int getPinTimerChoices() {
        if (timerChoices == -1) {
            String con3 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON3");
            if (TextUtils.isEmpty(con3)) {
                timerChoices = 1;
            } else {
                timerChoices = (int) (PolySDK.instance().getDcr(con3) * 100);
            }
        }
        Logger.i("屏蔽定时埋点使用策略：" + timerChoices);
        return timerChoices;
    }

    /**
     * getInterval is used as it is, not scaled by 100. Shares otherChoices with
     * getPinOther0Choices.
     */
    public int getOther0Choices() {
        if (otherChoices == -1) {
            String con2 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON2");
            if (TextUtils.isEmpty(con2)) {
                otherChoices = 1;
            } else {
                otherChoices = PolySDK.instance().getInterval(con2);
            }
        }
        Logger.i("其他点击埋点使用策略：" + otherChoices);
        return otherChoices;
    }
    public int getPinOther0Choices() {
        if (otherChoices == -1) {
            String con3 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON3");
            if (TextUtils.isEmpty(con3)) {
                otherChoices = 1;
            } else {
                otherChoices = PolySDK.instance().getInterval(con3);
            }
        }
        Logger.i("屏蔽-其他点击埋点使用策略：" + otherChoices);
        return otherChoices;
    }

    /**
     * getDayLimits is used as it is, not scaled. Shares other1Choices with getPinOther1Choices, so
     * the first caller's key wins.
     */
    public int getOther1Choices() {
        if (other1Choices == -1) {
            String con2 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON2");
            if (TextUtils.isEmpty(con2)) {
                other1Choices = 1;
            } else {
                other1Choices = PolySDK.instance().getDayLimits(con2);
            }
        }
        Logger.i("特意点击1埋点使用策略：" + other1Choices);
        return other1Choices;
    }
    public int getPinOther1Choices() {
        if (other1Choices == -1) {
            String con3 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON3");
            if (TextUtils.isEmpty(con3)) {
                other1Choices = 1;
            } else {
                other1Choices = PolySDK.instance().getDayLimits(con3);
            }
        }
        Logger.i("屏蔽-特意点击1埋点使用策略：" + other1Choices);
        return other1Choices;
    }

    /**
     * Dispatches on the strategy number and returns whether a show was reported as successful. Any
     * value outside 1 to 21, such as 0 from a zero config, falls to default and returns true
     * without showing anything. Cases 6, 7 and 8 clear only the other two flags because the
     * routine they call sets its own.
     */
    boolean toChoice(int choice, String place) {
        boolean show = true;
        switch (choice) {
            case 1://展示ntd1/in1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = ntd1OrIn1(place);
                break;
            case 2://展示ntd1/全屏1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = ntd1OrFv1(place);
                break;
            case 3://展示ntd2/in1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = ntd2OrIn1(place);
                break;
            case 4://展示全屏1 然后ntd1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = Fv1ThenNtd1(place);
                break;
            case 5://展示全屏1/ntd1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = Fv1OrNtd1(place);
                break;
            case 6:
                isSeven = false;
                isEight = false;
                show = Ntd1OrNtd2OrNtd3OrNtd4OrFv1OrIn1(place);
                break;
            case 7:
                isSix = false;
                isEight = false;
                show = Ntd1OrNtd2OrNtd3OrNtd4OrIn1(place);
                break;
            case 8:
                isSix = false;
                isSeven = false;
                show = ntd1OrInOrFv(place);
                break;
            case 9:
                //展示ntd1/ntd2
                isSix = false;
                isSeven = false;
                isEight = false;
                show = ntd1OrNtd2(place);
                break;
            case 10:
                //展示ntd1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = onlyNtd(place);
                break;
            case 11:
                //展示全屏一二 然后激励一
                isSix = false;
                isSeven = false;
                isEight = false;
                show = nfvAndRv(place);
                break;
            case 12:
                //展示ntd2/视频广告1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = ntd2OrFv1(place);
                break;
            case 13:
                //只展示激励1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = onlyRv1(place);

                break;
            case 14:
                //展示激励1/视频广告
                isSix = false;
                isSeven = false;
                isEight = false;
                show = Rv1OrFv(place);
                break;
            case 15:
                //展示全屏一，然后ntd2
                isSix = false;
                isSeven = false;
                isEight = false;
                show = Fv1OrNtd2(place);
                break;
            case 16:
                //展示激励1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = Rv1ThenNtd2(place);
                break;
            case 17:
                //展示全屏1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = onlyFv1(place);
                break;
            case 18:
                //展示ntd1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = onlyNtd1(place);
                break;
            case 19:
                //展示ntd2
                isSix = false;
                isSeven = false;
                isEight = false;
                show = onlyNtd2(place);
                break;
            case 20:
                //展示in1
                isSix = false;
                isSeven = false;
                isEight = false;
                show = onlyIn1(place);
                break;
            case 21:
                //展示激励2/视频广告
                isSix = false;
                isSeven = false;
                isEight = false;
                show = Rv2AndFv(place);
                break;
            default:
                break;
        }
        return show;
    }

    /**
     * Tries ntd first and falls back to in only when ntd fails, so the result is false only when
     * both fail. A missing Common also gives false.
     */
    boolean ntd1OrIn1(String place) {
        boolean show = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd", 12, 0, place)) {
            if (!common.showAd("in", 3, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Same fallback shape as ntd1OrIn1, with fv as the fallback.
     */
    boolean ntd1OrFv1(String place) {
        boolean show = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd", 12, 0, place)) {
            if (!common.showAd("fv", 5, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    boolean ntd2OrIn1(String place) {
        boolean show = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd2", 12, 0, place)) {
            if (!common.showAd("in", 3, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Tries fv first and uses ntd as the fallback. Fv1OrNtd1 below runs the same steps.
     */
    boolean Fv1ThenNtd1(String place) {
        boolean show = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("fv", 5, 0, place)) {
            if (!common.showAd("ntd", 12, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    boolean Fv1OrNtd1(String place) {
        boolean show = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("fv", 5, 0, place)) {
            if (!common.showAd("ntd", 12, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Shows ntd, ntd2, ntd3 and ntd4 on four successive calls, then starts again. For example,
     * sixLun 0 shows ntd and becomes 1, and sixLun 3 shows ntd4 and resets to 0. The showAd
     * results are ignored, so the method returns true whenever Common exists. isSix is set before
     * the null check.
     */
    boolean Ntd1OrNtd2OrNtd3OrNtd4OrFv1OrIn1(String place) {
        boolean show = true;
        isSix = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (sixLun < 3) {
            switch (sixLun) {
                case 0:
                    common.showAd("ntd", 12, 0, place);
                    break;
                case 1:
                    common.showAd("ntd2", 12, 0, place);
                    break;
                case 2:
                    common.showAd("ntd3", 12, 0, place);
                    break;
            }
            sixLun++;
        } else {
            sixLun = 0;
            common.showAd("ntd4", 12, 0, place);
        }
        return show;
    }

    /**
     * Same four-step rotation as the case 6 routine, but with its own sevenLun counter, so the two
     * rotations advance independently.
     */
    boolean Ntd1OrNtd2OrNtd3OrNtd4OrIn1(String place) {
        boolean show = true;
        isSeven = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (sevenLun < 3) {
            switch (sevenLun) {
                case 0:
                    common.showAd("ntd", 12, 0, place);
                    break;
                case 1:
                    common.showAd("ntd2", 12, 0, place);
                    break;
                case 2:
                    common.showAd("ntd3", 12, 0, place);
                    break;
            }
            sevenLun++;
        } else {
            sevenLun = 0;
            common.showAd("ntd4", 12, 0, place);
        }
        return show;
    }

    /**
     * Alternates on eightLun between two branches and always returns true once Common exists. Each
     * branch also queues an fv show with a delay argument of 1000.
     */
    boolean ntd1OrInOrFv(String place) {
        boolean show = true;
        isEight = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        // On the first turn, the position id under config key ntd is shown by position only if it
        // is non-empty and enabled; otherwise in is shown by type.
        if (eightLun == 0) {
            String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd");
            if(!TextUtils.isEmpty(pos) && PolySDK.instance().isPositionEnabled(pos)){
                common.showAdByPos(pos, 12, 0, place);
            }else {
                common.showAd("in", 3, 0, place);
            }
            // The delayed fv is shown on a pool thread, not the caller's, and its result does not
            // affect the return value.
            ThreadPoolUtils.submit(new Runnable() {
                @Override
                public void run() {
                    common.showAd("fv", 5, 0, place);
                }
            },1000);
            eightLun++;
        } else {
            // On the second turn, the ntd2 position is checked, but the ad is shown by the type
            // name ntd2; in is used when the position is empty or disabled.
            eightLun = 0;
            String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd2");
            if(!TextUtils.isEmpty(pos) && PolySDK.instance().isPositionEnabled(pos)){
                common.showAd("ntd2", 12, 0, place);
            }else {
                common.showAd("in", 3, 0, place);
            }
            ThreadPoolUtils.submit(new Runnable() {
                @Override
                public void run() {
                    common.showAd("fv", 5, 0, place);
                }
            },1000);
        }
        return show;
    }

    // 展示ntd1/ntd2
    boolean ntd1OrNtd2(String place) {
        boolean show = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd", 12, 0, place)) {
            if (!common.showAd("ntd2", 12, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    boolean onlyNtd(String place) {
        boolean show = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd", 12, 0, place)) {
            show = false;
        }
        return show;
    }

    /**
     * Reads the config value under key fv on every call, scales it by 100 and truncates, so 0.03
     * gives 3 fv ads before an rv. An empty or unparsable value depends on what getDcr returns for
     * it.
     */
    static int fvTimesBeforeRv() {
        //激励前连续展示全屏广告的次数
        float f = PolySDK.instance().getDcr(SDKWrapperConfig.getInstance().getJsonObject().optString("fv"));
        int n = (int) (f * 100);
        Logger.v("n is " + n);
        return n;
    }

    //展示全屏一或二 然后激励一
    boolean nfvAndRv(String place) {
        boolean show = true;
        Logger.v("lun--lun:" + lunFvTimes);
        final JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        // fvTimesBeforeRv is called again here and below, so the config is read twice in one call.
        if (lunFvTimes < fvTimesBeforeRv()) {
            lunFvTimes++;
            Logger.v("lun--check to show fv,lunfvTimes :" + lunFvTimes);
            if (!common.showAd("fv", 5, 0, place)) {
                show = false;
            }
            // Preloads the rv by its configured position right after the last fv, so it can be
            // ready for the next call.
            if (lunFvTimes == fvTimesBeforeRv()) {
                common.checkToLoadByPos(jsonObject.optString("rv"), 4, ListenerHelper.rewardListener);
            }
        } else {
            lunFvTimes = 0;
            Logger.v("lun--check to show level rv,lunfvTimes :" + lunFvTimes);
            // Clears the rv callback flag so this rv counts as a placement ad rather than the
            // reward path that showRv sets up.
            common.setRvCallBack(false);
            if (!common.showAd("rv", 4, 0, place)) {
                show = false;
            }
            //延时预加载infv
            ThreadPoolUtils.submit(new Runnable() {
                @Override
                public void run() {
                    common.checkToLoadByPos(jsonObject.optString("infv"), 15, ListenerHelper.fullListener);
                }
            }, 6000);
        }
        return show;
    }

    boolean ntd2OrFv1(String place) {
        boolean show = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd2", 12, 0, place)) {
            if (!common.showAd("fv", 5, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Clears the rv callback flag before showing, then returns the raw showAd result with no
     * fallback.
     */
    boolean onlyRv1(String place) {
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        common.setRvCallBack(false);
        return common.showAd("rv", 4, 0, place);
    }

    /**
     * Alternates on the static ForteenLun between rv and fv. The rv flag is cleared on both turns,
     * including the fv turn.
     */
    boolean Rv1OrFv(String place) {
        boolean show = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        common.setRvCallBack(false);
        // On a value of 0, rv is shown and the counter moves to 1; the next call shows fv and
        // resets it. A failed show does not hold back the alternation.
        if (ForteenLun == 0) {
            if (!common.showAd("rv", 4, 0, place)) {
                show = false;
            }
            ForteenLun++;
        } else {
            if (!common.showAd("fv", 5, 0, place)) {
                show = false;
            }
            ForteenLun = 0;
        }
        return show;
    }

    //fv1 or ntd2
    boolean Fv1OrNtd2(String place) {
        boolean show = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (FifteenLun == 0) {
            if (!common.showAd("fv", 5, 0, place)) {
                show = false;
            }
            FifteenLun++;
        } else {
            if (!common.showAd("ntd2", 12, 0, place)) {
                show = false;
            }
            FifteenLun = 0;
        }
        return show;
    }

    /**
     * Clears the rv callback flag as onlyRv1 and Rv1OrFv do; showRv sets it.
     */
    boolean Rv1ThenNtd2(String place) {
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        common.setRvCallBack(false);
        return common.showAd("rv", 4, 0, place);
    }

    /**
     * These single-type routines return the showAd result directly. onlyNtd2 and onlyIn1 are
     * static because they touch no instance state.
     */
    boolean onlyFv1(String place) {
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        return common.showAd("fv", 5, 0, place);
    }

    boolean onlyNtd1(String place) {
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        return common.showAd("ntd", 12, 0, place);
    }

    static boolean onlyNtd2(String place) {
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        return common.showAd("ntd2", 12, 0, place);
    }

    static boolean onlyIn1(String place) {
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        return common.showAd("in", 3, 0, place);
    }


    /**
     * Each show method resolves its strategy through the matching getter and passes it to
     * toChoice. The Pin variants share cached fields with their plain counterparts, as noted on
     * the getters.
     */
    boolean showOther(String place) {
        return toChoice(getOther0Choices(), place);
    }
    boolean showPinOther(String place) {
        return toChoice(getPinOther0Choices(), place);
    }

    boolean showOther1(String place) {
        return toChoice(getOther1Choices(), place);
    }
    boolean showPinOther1(String place) {
        return toChoice(getPinOther1Choices(), place);
    }

    boolean showLevel(String place) {
        return toChoice(getLvChoices(), place);
    }
    boolean showPinLevel(String place) {
        return toChoice(getPinLvChoices(), place);
    }

    /**
     * Timer strategies reach toChoice by the same route as the level and click paths.
     */
    boolean showTimer(String place) {
        return toChoice(getTimerChoices(), place);
    }

    boolean showTimer2(String place) {
        return toChoice(getTimerChoices2(), place);
    }

    boolean showPinTimer(String place) {
        return toChoice(getPinTimerChoices(), place);
    }

    //展示激励
    boolean showRv(String place) {
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        common.setRvCallBack(true);
        common.setGoPlace(Common.GoPlace.reward);
        if (!common.showAd("rv", 4, 0, place)) {
            CallBack.RewardCallBackFail();
            return false;
        }
        return true;
    }

    /**
     * Clears the rv flag and tries rv2, falling back to fv; the result is false only when both
     * fail.
     */
    boolean Rv2AndFv(String place) {
        boolean show = true;
        Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        common.setRvCallBack(false);
        if (!common.showAd("rv2", 4, 0, place)) {
            if (!common.showAd("fv", 5, 0, place)) {
                show = false;
            }
        }
        return show;
    }
}
