/*
 * Ad strategy that decides whether each ad request from the game is served, and runs a level-ad
 * timer through checkTimer. The show methods set or clear the shared isGoOther2 flag and Common's
 * showLevel, rvCallBack and showTimerPoint flags before handing off to ToShow. The ListenerHelper
 * callbacks read those flags when the ad shows or closes, to stamp the last-level time. Several
 * entry points first roll 0..99 against a per-position fraction that PolySDK gives for the
 * control2 position. checkTimer derives a randomized interval once and fires only after that many
 * seconds have passed since both the last level ad and game start; showTimerPoint restarts that
 * countdown.
 */
package com.android.newstr.strategy.ess.eleven;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.config.ModifyData;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.Random;

import org.json.JSONObject;

public class EssEleven extends Strategy {

	/**
	 * Set true only by showOtherClickAd2 and cleared by showReward, showLevelAd and the other
	 * showOtherClickAd variants; rewardListener reads it on show and close to choose which
	 * timestamps to stamp, and resets it on close, video error and failure.
	 */
	static boolean isGoOther2 = false;//其他点击激励时为true
	
	@Override
	public void load() {
		ToLoad.load();
	}

	@Override
	public boolean showReward(final String place) {
		isGoOther2 = false;
		Manage.showToast("正在加载中……");//加个吐司
		return ToShow.showRv(place);
	}

	@Override
	public boolean showLevelAd(String place) {
		isGoOther2 = false;
		Logger.v("--check to  showLevelAd--");
		String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("control2");
		if (!TextUtils.isEmpty(pos)) {
			float probability = PolySDK.instance().getProbability(pos);
			Random rand = new Random();
			int roll = rand.nextInt(100);
			// probability is a 0..1 fraction, so 0.3 lets roll 0..30 through, about 31 of 100 rolls.
			// An empty control2 skips the roll entirely.
			if (roll > probability * 100) {//如果随机到的值不在展示的比例内
				Logger.v("--not  showLevelAd--");
				return false;
			}
		}
		if (canToLevel()) {
			// showLevel tells the listeners that the coming ad belongs to a level flow, and
			// clearing rvCallBack lets rewardListener's close handler run its level branch.
			Common.getInstance().setShowLevel(true);
			Common.getInstance().setRvCallBack(false);
			ToShow.LunAfNtd(place);
			return true;
		}
		return false;
	}

	@Override
	public boolean showOtherClickAd(String place) {
		isGoOther2 = false;

		String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("control2");
		if (!TextUtils.isEmpty(pos)) {
			float dcr = PolySDK.instance().getDcr(pos);
			Random rand = new Random();
			int roll = rand.nextInt(100);
			// Unlike showLevelAd, a dcr of 0 disables the check instead of blocking the rolls;
			// with dcr 0.2, rolls 0..20 pass, so 21 of 100.
			if (roll > dcr * 100 && dcr != 0) {//如果随机到的值不在展示的比例内
				Logger.v("--not  showOtherClickAd--");
				return false;
			}
		}
		if (canToClickOther()) {
			Common.getInstance().setShowLevel(false);
			ToShow.InOrNtd(place);
			return true;
		}
		return false;
	}


	@Override
	public void goRunner() {
		checkTimer();
	}

	@Override
	public boolean showOtherClickAd1(String place) {
		isGoOther2 = false;
		// Shows the ntd2 position as ad type 12 directly, with no roll and no canToClickOther
		// check.
		return Common.getInstance().showAd("ntd2", 12, 0L, place);
	}

	@Override
	public boolean showOtherClickAd3(String place) {
		isGoOther2 = false;

		// Same gate and flow as showOtherClickAd; only the log text differs.
		String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("control2");
		if (!TextUtils.isEmpty(pos)) {
			float dcr = PolySDK.instance().getDcr(pos);
			Random rand = new Random();
			int roll = rand.nextInt(100);
			if (roll > dcr * 100 && dcr != 0) {//如果随机到的值不在展示的比例内
				Logger.v("--not  showOtherClickAd3--");
				return false;
			}
		}
		if (canToClickOther()) {
			Common.getInstance().setShowLevel(false);
			ToShow.InOrNtd(place);
			return true;
		}
		return false;
	}
	//其他点击激励
	@Override
	public boolean showOtherClickAd2(String place) {
		// Marks the reward as an other-click one, so rewardListener stamps the level, timer and
		// other times when it closes.
		isGoOther2 = true;
		return ToShow.onlyRv(place);
	}

	@Override
	public void loadAdByPos(String pos) {

		// Each AdData entry with a matching position id triggers its own load, and entries of
		// types other than 4, 12, 15 and 24 are ignored.
		for (AdData ad : Common.getInstance().getDataLists()) {
			if(pos.equals(ad.getPosId())) {
				int type = ad.getAdType();
				switch (type) {
					case 4:
						Common.getInstance().checkToLoadByPos(pos,4,ad.getLinstener());
						break;
					case 15:
					case 24:
						Common.getInstance().checkToLoadByPos(pos,type,ad.getLinstener());
						break;
					case 12:
						Common.getInstance().checkToLoadByPos(pos,12,ad.getLinstener());
						break;
				}
			}
		}

	}

	@Override
	public void showBannerAd(final long showtime, long hiderestart) {
		super.showBannerAd(showtime, hiderestart);

	}

	@Override
	public void hideBannerAd(long hiderestart) {
		super.hideBannerAd(hiderestart);

	}
	@Override
	public void firstEnterAd(boolean show) {
		if (show) {
			ToShow.InOrNtd("firstEnterAd");
		}
		JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
		// Preloads the RV_GM reward position whether or not the entry ad was shown.
		Common.getInstance().checkToLoadByPos(jsonObject.optString("RV_GM"), 4, ListenerHelper.rewardListener);
	}

	@Override
	public void showTimingTask() {
		super.showTimingTask();

	}

	@Override
	public void stopTimingTask() {
		super.stopTimingTask();

	}

	@Override
	public void hideCenterNativeAd() {
		super.hideCenterNativeAd();

	}

	@Override
	public void hideCenterNativeAd(String placeId) {
		super.hideCenterNativeAd(placeId);
		// After the base hide, the entry is marked as neither ready nor showing.
		ModifyData.modifyDataReadyStatu(placeId,false);
		ModifyData.modifyDataShowingStatu(placeId,false);

	}

	@Override
	protected void checkTimer() {
		JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
		// The timer acts only while Common reports neither Fv nor Rv showing, timing is open, and
		// fv_aotu names an enabled position.
		if(!Common.getInstance().isShowingFv() && !Common.getInstance().isShowingRv()  && Common.getInstance().isOpenTiming() && !TextUtils.isEmpty(jsonObject.optString("fv_aotu"))
				&& PolySDK.instance().isPositionEnabled(jsonObject.optString("fv_aotu"))){
			int interval = PolySDK.instance().getInterval(jsonObject.optString("fv_aotu"));
			//定时器时间未设置返回，不启动
			if(interval == 0){
				Logger.v("timer interval未设置，不启用:" + jsonObject.optString("fv_aotu"));
				return;
			}
			// bf is the probability as a percent, then clamped: 100 becomes 0, 30 to 99 become 10,
			// and values below 30 stay as they are.
			int bf = (int)(100 * PolySDK.instance().getProbability(jsonObject.optString("fv_aotu")));
			if(bf == 100){
				bf = 0;
			}else if(bf >= 30){
				bf = 10;
			}
			int af = (int)(100 * PolySDK.instance().getDcr(jsonObject.optString("fv_aotu")));
			// The interval is rolled once and reused until showTimerPoint sets it back to 0.
			// Example: interval 60, probability 0.5 (bf 10) and dcr 0.2 (af 20) give 50 +
			// nextInt(30), so 50 to 79 seconds; with bf and af both 0 it is exactly 60.
			if(Common.timerInterval == 0){
				if(bf == 0 && af == 0){
					Common.timerInterval = interval;
				}else{
					Random rand = new Random();
					Common.timerInterval = (interval - bf) + rand.nextInt(bf + af);
				}
			}
			// The last level ad and the game start must both lie at least timerInterval seconds in
			// the past before the timer may fire.
			if(System.currentTimeMillis() - Common.getInstance().getLastLevelTime() < (long)Common.timerInterval * 1000){
				return;
			}
			if(System.currentTimeMillis() - Common.getInstance().getGamestarttime() < (long)Common.timerInterval * 1000){
				return;
			}
			Logger.v("前:" + bf + ",后:" + af + ",后台设置：interval" + interval + ",实际：timerInterval:" + Common.timerInterval);
			if (canToLevel()) {

				checkNoAdDialog(4,"timer");
			}
		}
	}

	@Override
	public boolean showTimerPoint(String place) {
		// Stamping lastLevelTime and zeroing timerInterval restarts checkTimer's countdown with a
		// freshly rolled interval. showTimerPoint makes the reward listeners stamp the time again
		// when this ad shows.
		Common.getInstance().setLastLevelTime(System.currentTimeMillis());
		Common.timerInterval = 0;//定时点重新计时
		Common.getInstance().setShowTimerPoint(true);
		Common.getInstance().setShowLevel(false);

		ToShow.LunAfNtd(place);
		return true;
	}

	/**
	 * 展示暂停icon
	 */
	@Override
	public void showPauseIcon(int lr, int tb) {
		showExitIcon(lr, tb);
	}
}
