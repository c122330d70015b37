/*
 * Decides whether, and which, ad to show for a placement id, using the per-placement region config
 * in ToLoad.normalMaps. showPostion is the entry point. It first applies the region's banner and
 * timer actions, then checks the group interval and the time since game start, then dispatches on
 * the ad type to a strategy that walks a comma-separated list of ad keys. The strategies fall back
 * to the two level ads under the config keys "LV_RV_233_3" and "LV_FV_233_4"; these check a daily
 * limit before posting the show to the UI thread. Static HashMaps, with no locking, keep
 * per-placement rotation counters and per-group show times across calls.
 */
package com.android.newstr.strategy.ess.twentyTwo;

import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.entity.Stage;
import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 层的 展示
class Toshow {

	/**
	 * Scratch index for showLunBo, reloaded from lunboCurrentNums on each call, so it only holds
	 * the index last used.
	 */
	static int lunboCurrentNum = 0;

	/**
	 * Next index into the key list for each placement. It may reach the list length and is wrapped
	 * to 0 when read.
	 */
	static Map<String, Integer> lunboCurrentNums = new HashMap<String, Integer>();
	/**
	 * Count of A-key turns taken per placement for showNA1B; it is reset to 0 after each B turn.
	 */
	static Map<String, Integer> nA1BCurrentNums = new HashMap<String, Integer>();
	/**
	 * Last show time in milliseconds per group. A missing group reads as 0 in showPostion, so its
	 * interval check passes.
	 */
	static Map<Integer, Long> lastGroupShowTime = new HashMap<Integer, Long>();

	/**
	 * Tries "rv", then "rv2", through Common.showAd. Only if both fail does it use the "RV_233"
	 * position, which must be non-empty and enabled, with isUse233 true. The reward callback flag
	 * and go-place are set first so that whichever ad starts reports into the reward flow.
	 */
	static boolean showRv(final String place) {

		Common.getInstance().setRvCallBack(true);
		Common.getInstance().setGoPlace(Common.GoPlace.reward);

		JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();

		// Short-circuit: "rv2" is only tried when "rv" could not start.
		if (!Common.getInstance().showAd("rv", 4, 0L, place) && !Common.getInstance().showAd("rv2", 4, 0L, place)) {
			if (!TextUtils.isEmpty(rootJson.optString("RV_233"))&&PolySDK.instance().isPositionEnabled(rootJson.optString("RV_233")) && SDKWrapperConfig.getInstance().isUse233()) {
				Logger.i("RV_233:"+rootJson.optString("RV_233")+",start to show 233 reward");
				Common.putAdPlace(rootJson.optString("RV_233"), place);

				Map<String, Object> maps = new HashMap<>();
				maps.put("pos", rootJson.optString("RV_233"));
				SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "主动去调233激励", maps);

				SDKWrapper.showRewardedAd(rootJson.optString("RV_233"));
				// 1000*10 = 10000 ms, so eSSRvRunnable runs ten seconds after the 233 reward show
				// is requested.
				Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 1000*10);
			} else {
				// Nothing could start, so the reward failure callback fires and the caller gets
				// false.
				CallBack.RewardCallBackFail();
				return false;
			}
		}
		return true;
	}

	static boolean checkToShowLv233Rv(final String place) {

		String us_control = SDKWrapperConfig.getInstance().getJsonObject().optString("US_CONTROL", "");
		// A set US_CONTROL position that is disabled blocks this ad entirely; an empty US_CONTROL
		// does not block.
		if (!TextUtils.isEmpty(us_control) && !PolySDK.instance().isPositionEnabled(us_control)) {
			Logger.v("--us 忽略 not Lv233Rv ");
			return false;
		}

		// Returns true once the show has been posted to the current activity's UI thread, not once
		// the ad is actually displayed.
		final String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("LV_RV_233_3");
		boolean limits = false;
		boolean show = false;
		if (!TextUtils.isEmpty(pos) && PolySDK.instance().isPositionEnabled(pos) && SDKWrapperConfig.getInstance().isUse233()) {
			try {
				int dayLimits = PolySDK.instance().getDayLimits(pos);
				int currentShowCount = PolySDK.instance().getCurrentShowCount(pos);
				// The logged count subtracts one when it is non-zero, in line with the dayLimits +
				// 1 test below.
				Logger.v("LV_RV_233_3 :dayLimits:"+dayLimits+",currentShowCount:"+(currentShowCount==0?currentShowCount:(currentShowCount-1)));
				// Example: with dayLimits 3, counts 0 to 3 pass and 4 blocks. A dayLimits of 0
				// means no limit. If the SDK calls throw, limits stays false and the ad is still
				// tried.
				if (currentShowCount >= (dayLimits + 1) && dayLimits != 0) {
					limits = true;
				}
				if (dayLimits == 0) {
					Logger.i(pos+" limits:"+limits+",dayLimits is 0 not limit");
				}
			} catch (Exception e) {
				Logger.log(e.toString());
			}

			// This variant also needs the interval for pos to be reached; the Fv variant has no
			// interval check.
			if(Common.isReachIntervalTime(pos)) {
				if (!limits) {
					Logger.i("LV_RV_233_3:" + pos + ",start to show 233 level rv go");
					show = true;
					WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Common.putAdPlace(pos, place);

							Map<String, Object> maps = new HashMap<>();
							maps.put("pos", pos);
							SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "主动去调233激励", maps);

							SDKWrapper.showRewardedAd(pos);
						}
					});
				}
			}
		}
		return show;
	}

	/**
	 * Same daily-limit rule as checkToShowLv233Rv, but for the full-screen "LV_FV_233_4" position.
	 * It has no US_CONTROL or interval check, and true likewise means the show was posted, not
	 * displayed.
	 */
	static boolean checkToShowLv233Fv(final String place) {

		final String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("LV_FV_233_4");
		boolean limits = false;
		boolean show = false;
		if (!TextUtils.isEmpty(pos) && PolySDK.instance().isPositionEnabled(pos) && SDKWrapperConfig.getInstance().isUse233()) {
			try {
				int dayLimits = PolySDK.instance().getDayLimits(pos);
				int currentShowCount = PolySDK.instance().getCurrentShowCount(pos);
				Logger.v("LV_FV_233_4 ,dayLimits:"+dayLimits+",currentShowCount:"+(currentShowCount==0?currentShowCount:(currentShowCount-1)));

				if (currentShowCount >= (dayLimits + 1) && dayLimits != 0) {
					limits = true;
				}
				if (dayLimits == 0) {
					Logger.i(pos+" limits:"+limits+",dayLimits is 0 not limit");
				}
			} catch (Exception e) {
				Logger.log(e.toString());
			}
			if (!limits) {
				Logger.i("LV_FV_233_4:"+pos+",start to show 233 level fv");
				show = true;
                WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.putAdPlace(pos, place);

                        Map<String, Object> maps = new HashMap<>();
                        maps.put("pos", pos);
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "主动去调233全屏", maps);

                        SDKWrapper.showFullscreenAd(pos);
                    }
                });
			} else {
				// Reached only when the daily limit for pos is hit.
				Logger.v("222 fv 超过次数");
			}
		}
		return show;
	}

	/**
	 * Tries each key in order and stops at the first that starts. The two level keys go through
	 * their limit checks; any other key goes through Common.showAd. Null or empty adKeys gives
	 * false. Keys are not trimmed, so "rv, infv" passes " infv" with a leading space.
	 */
	static boolean showDd(String adKeys,String placeId) {

		Logger.v("showDd 兜底模式 "+adKeys);
		if (!TextUtils.isEmpty(adKeys)) {
			String[] ads = adKeys.split(",");
			for (int i = 0; i < ads.length; i++) {
				Logger.v("showDd 兜底模式 check "+ads[i]);
				if (ads[i].equals("LV_RV_233_3")) {
					// 还需要 检查 上限制
					if (checkToShowLv233Rv(placeId)) {
						return true;
					}
				} else if (ads[i].equals("LV_FV_233_4")) {
					if (checkToShowLv233Fv(placeId)) {
						return true;
					}
				} else {
					if (Common.getInstance().showAd(ads[i], 0L, placeId)) { // 这些sdk的才需要进行判断。
						return true;
					}
				}
			}
		}
		return false;
	}

	// 6模式
	static boolean show6(String adKeys,String placeId) {

		Logger.v("show6 模式6 "+adKeys);
		if (!TextUtils.isEmpty(adKeys)) {
			String[] ads = adKeys.split(",");
			for (int i = 0; i < ads.length; i++) {
				Logger.v("show6 模式6 check "+ads[i]);
				if (ads[i].equals("LV_RV_233_3")) {
					// 还需要 检查 上限制
					if (checkToShowLv233Rv(placeId)) {
						return true;
					}
				} else if (ads[i].equals("LV_FV_233_4")) {
					if (checkToShowLv233Fv(placeId)) {
						return true;
					}
				} else {
					if (Common.getInstance().showAd(ads[i], 0L, placeId)) { // 这些sdk的才需要进行判断。
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same first-success walk as showDd, so at most one ad starts per call despite the mode name.
	 */
	static boolean showTongshi(String adKeys,String placeId) {

		Logger.v("showTongshi 同时模式 "+adKeys);
		if (!TextUtils.isEmpty(adKeys)) {
			String[] ads = adKeys.split(",");
			for (int i = 0; i < ads.length; i++) {
				Logger.v("同时模式 check "+ads[i]);


				if (ads[i].equals("LV_RV_233_3")) {
					// 还需要 检查 上限制
					if (checkToShowLv233Rv(placeId)) {
						return true;
					}
				} else if (ads[i].equals("LV_FV_233_4")) {
					if (checkToShowLv233Fv(placeId)) {
						return true;
					}
				} else {
					if (Common.getInstance().showAd(ads[i], 0L, placeId)) { // 这些sdk的才需要进行判断。
						return true;
					}
				}

			}
		}
		return false;
	}

	/**
	 * Tries exactly one key per call and rotates through the list per placement. Example with
	 * "a,b,c": the stored index goes 0 (shows a, stores 1), then b (stores 2), then c (stores 3);
	 * the next call reads 3 ≥ 3, resets to 0 and shows a.
	 */
	static boolean showLunBo(String adKeys,String placeId) {

		Logger.v("showLunBo 轮播模式 "+adKeys);
		if (!TextUtils.isEmpty(adKeys)) {
			String[] ads = adKeys.split(",");
			boolean show = false;
			int luns = ads.length;
			Logger.v("showLunBo 轮播个数： "+luns+",placeId:"+placeId);

			if (lunboCurrentNums.containsKey(placeId)) {
				lunboCurrentNum = lunboCurrentNums.get(placeId);
				if (lunboCurrentNum >= luns) {
					lunboCurrentNum = 0;
				}
			} else {
				lunboCurrentNums.put(placeId, 0);
				lunboCurrentNum = 0;
			}

			Logger.v(lunboCurrentNum+","+ads[lunboCurrentNum]);


				Logger.v("轮播模式 check "+ads[lunboCurrentNum]);
				show = Common.getInstance().showAd(ads[lunboCurrentNum], 0L, placeId);
				// The index advances before the result is checked, so a key that fails still moves
				// the rotation on.
				lunboCurrentNums.put(placeId, lunboCurrentNum + 1);
				if (!show) { // 这些sdk的才需要进行判断。

					// 兜底广告 判断 上限限制
					if (ads[lunboCurrentNum].startsWith("rv")) {
						// 还需要 检查 上限制
						if (checkToShowLv233Rv(placeId)) {
							return true;
						}
					} else if (ads[lunboCurrentNum].startsWith("infv")) {

						if (checkToShowLv233Fv(placeId)) {
							return true;
						}
					}
				}
			return show;
		}
		return false;
	}

	/**
	 * Needs exactly three fields: a count, an A key and a B key; any other length returns false.
	 * Example "2,x,y": calls 1 and 2 try x (counter 1, then 2), call 3 tries y and resets to 0. A
	 * non-numeric first field makes Integer.parseInt throw NumberFormatException, which is not
	 * caught here.
	 */
	static boolean showNA1B(String adKeys,String placeId) {

		Logger.v("showNA1B NA1B模式 "+adKeys);
		boolean show = false;
		if (!TextUtils.isEmpty(adKeys)) {
			String[] ads = adKeys.split(",");

			int currenti=0;
			if (ads.length==3) {

				int times = Integer.parseInt(ads[0]);
				if (nA1BCurrentNums.containsKey(placeId)) {
					currenti = nA1BCurrentNums.get(placeId);
				} else {
					nA1BCurrentNums.put(placeId, 0);
					currenti=0;
				}
				Logger.v("showNA1B 当前轮："+currenti);
				if (currenti<times) { // A模式
					Logger.v("NA1B模式 check "+ads[1]);
					show = Common.getInstance().showAd(ads[1], 0L, placeId);
					// The counter advances even when the A key fails, so failed A turns count
					// toward the B turn.
					nA1BCurrentNums.put(placeId, ++currenti);
					if (!show) { // 这些sdk的才需要进行判断。

						// 兜底广告 判断 上限限制
						if (ads[1].startsWith("rv")) {
							// 还需要 检查 上限制
							if (checkToShowLv233Rv(placeId)) {
								return true;
							}
						} else if (ads[1].startsWith("infv")) {

							if (checkToShowLv233Fv(placeId)) {
								return true;
							}
						}
					}
				} else { // B 模式
					Logger.v("NA1B模式 check "+ads[2]);
					show = Common.getInstance().showAd(ads[2], 0L, placeId);
					nA1BCurrentNums.put(placeId, 0); // 清空 变成 A模式
					if (!show) {
						// 兜底广告 判断 上限限制
						if (ads[2].startsWith("rv")) {
							// 还需要 检查 上限制
							if (checkToShowLv233Rv(placeId)) {
								return true;
							}
						} else if (ads[2].startsWith("infv")) {

							if (checkToShowLv233Fv(placeId)) {
								return true;
							}
						}
					}
				}
			}
		}
		return show;
	}

	// 展示广告
	protected static boolean showPostion(String placeId) {
		// Returns false when placeId has no region or an interval is not met. actBn and actTimer
		// run on every call for a known placeId before the interval checks, so their banner and
		// timer actions apply even when no ad is shown.
		Logger.d("---showPosition---" + placeId);
		boolean show = false;
		if (ToLoad.normalMaps.containsKey(placeId)) { // 包含指定点位
			Stage.Region normal = ToLoad.normalMaps.get(placeId);

			//正常流程 根据分组展示 间隔
			int group = normal.getGroup();
			long lastShowTime=0L;
			if (lastGroupShowTime.containsKey(group)) {// 包含分组
				//时间分组 根据分组展示 间隔 没有就是最大时间
				Logger.d("---showPosition---lastGroupShowTime 包含 "+group);
				lastShowTime = lastGroupShowTime.get(group);
			} else {
				Logger.d("---showPosition---lastGroupShowTime 不包含 "+group);
			}

			int actbnType = normal.getActBn();
			int actTimerType = normal.getActTimer();

			actBn(actbnType);
			actTimer(actTimerType);

			int interval = normal.getInterval();
			// 同时检查分组最近展示时间和游戏启动时间
			if (System.currentTimeMillis()-lastShowTime>= interval*1000) {

				// Both checks use interval*1000 ms; interval 30 needs 30000 ms since the group's
				// last show and since game start.
				if (System.currentTimeMillis() - Common.getInstance().getGamestarttime() >= interval*1000) {

					// 真正的展示 // 根据分组的 不同 选择广告类型 然后看广告

					Logger.d("---showPosition---"+placeId+"模式："+normal.getAdType()+"interval:"+interval+",lastShowTime:"+lastShowTime+",i:"+((System.currentTimeMillis()-lastShowTime)/1000));
					// Types 4 and 5 both run showNA1B; an unlisted type leaves show false.
					switch (normal.getAdType()) {
						case 1: { // 兜底模式
							show = showDd(normal.getAd(),placeId);

						}
						break;
						case 2: { // 轮播 模式
							show = showLunBo(normal.getAd(),placeId);
						}
						break;
						case 3: { // 同时 模式
							show = showTongshi(normal.getAd(),placeId);

						}
						break;
						case 4: { // NA1B模式
							show = showNA1B(normal.getAd(),placeId);

						}
						break;
						case 5: {
							show = showNA1B(normal.getAd(),placeId);
						}
						break;
						case 6: { // 模式6
							show = show6(normal.getAd(),placeId);
						}
						break;
					}
				} else {
					// Placements "1000" and "2000" skip this log line.
					if (!"1000".equals(placeId) && !"2000".equals(placeId)) {
						long elapsed = (System.currentTimeMillis() - Common.getInstance().getGamestarttime());
						Logger.v(placeId+"未满足启动间隔，时间分组："+group+",间隔："+interval+",实际："+elapsed/1000);
					}
				}
			} else {
				if (!"1000".equals(placeId) && !"2000".equals(placeId)) {
					long elapsed = (System.currentTimeMillis() - lastShowTime);
					Logger.v(placeId+"未满足间隔，时间分组："+group+",间隔："+interval+"实际："+elapsed/1000);
				}
			}
		}

		return show;
	}

	/**
	 * 1 opens and 2 closes, according to the current stage's bn type. Bn types 2 and 3 make the
	 * same call; other values do nothing.
	 */
	static void actBn(int actbnType) {

		switch (actbnType) {
			case 1: {
				//开启 banner

				if ( ToLoad.getCurrentStage().getBnAndNbn().getBnType()==1) {
					Logger.v("打开banner轮播轮播");
					Manage.showBannerAd(0L, 0L);
				} else if ( ToLoad.getCurrentStage().getBnAndNbn().getBnType()==2) {
					Logger.v("打开信息流nbn轮播");
					Manage.showNtdBannerAd();
				} else if ( ToLoad.getCurrentStage().getBnAndNbn().getBnType()==3) {
					Logger.v("打开bn和nbn轮播");
					Manage.showNtdBannerAd();
				}

			}
			break;
			case 2: {
				//关闭 banner
				if ( ToLoad.getCurrentStage().getBnAndNbn().getBnType()==1) {
					Logger.v("关闭banner轮播轮播");
					Manage.hideBannerAd(0L);
				} else if ( ToLoad.getCurrentStage().getBnAndNbn().getBnType()==2) {
					Logger.v("关闭信息流nbn轮播");
					Manage.hideNtdBannerAd();
				} else if ( ToLoad.getCurrentStage().getBnAndNbn().getBnType()==3) {
					Logger.v("关闭bn和nbn轮播");
					Manage.hideNtdBannerAd();
				}
			}
			break;
		}
	}

	/**
	 * Types 1 to 4 act on a single timing task, types 5 to 8 set both in each continue/stop
	 * combination, and any other value does nothing.
	 */
	static void actTimer(int actTimerType) {

		switch (actTimerType) {
			case 1: {
				Manage.continueTimingTask();
			}
			break;
			case 2: {
				Manage.continueTimingTask2();
			}
			break;
			case 3: {
				Manage.stopTimingTask();
			}
			break;
			case 4: {
				Manage.stopTimingTask2();
			}
			break;
			case 5: {
				Manage.continueTimingTask();
				Manage.continueTimingTask2();
			}
			break;
			case 6: {
				Manage.continueTimingTask();
				Manage.stopTimingTask2();
			}
			break;
			case 7: {
				Manage.stopTimingTask();
				Manage.continueTimingTask2();
			}
			break;
			case 8: {
				Manage.stopTimingTask();
				Manage.stopTimingTask2();
			}
			break;
		}
	}
}
