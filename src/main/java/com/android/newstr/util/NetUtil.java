/*
 * Sorts device connectivity into NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE, using the
 * ConnectivityManager API that suits the running SDK level. The context comes from init or, if
 * that was never called, from the wrapper's application. toCherkNet uses that result to show a
 * blocking retry dialog when the config's "nets" switch is on and no network is found. The builder
 * and dialog are static, so each new check can dismiss the dialog left by the last one.
 */
package com.android.newstr.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONObject;

public class NetUtil {

    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_NONE = -1;

    /**
     * Kept static so a later toCherkNet call can find and dismiss the dialog shown before it.
     */
    private static AlertDialog.Builder CherkDialogbuilder;
    private static AlertDialog aCherkDialog;

    public static Context mContext;

    static boolean tocheck = true;

    public static void init(Context context) {
        mContext = context;
    }

    public static int getNetWorkState() {
        try {
            SDKWrapperConfig sdkWrapperConfig = SDKWrapperConfig.getInstance();
            if (!sdkWrapperConfig.isUseHeyTap() && !sdkWrapperConfig.isUseXM() && !sdkWrapperConfig.isUseVivo() && !sdkWrapperConfig.isUseApplog()) {
                // When none of the four platform flags is set, the first 300000 ms after game
                // start report wifi without any query; 120000 ms since start returns NETWORK_WIFI.
                long sinceStart = System.currentTimeMillis() - Common.getInstance().getGamestarttime();
                if (sinceStart < 5 * 60 * 1000) {
                    return NETWORK_WIFI;
                }
            }
            if (mContext == null) {
                mContext = WrapperApplicationManager.getInstance().getApplication();
            }
            // Before Lollipop only the active network is checked; a connected type other than wifi
            // or mobile falls through to NETWORK_NONE.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    //当前是没断网状态
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        //当前是Wifi连接状态
                        return NETWORK_WIFI;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        //当前是移动网络连接状态
                        return NETWORK_MOBILE;

                    }
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                //	遍历所有可用网络
                ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Up to Q the first connected network in the list decides, and any connected type
                // other than mobile is reported as wifi.
                Network[] networks = connMgr.getAllNetworks();
                NetworkInfo networkInfo;
                for (int i = 0; i < networks.length; i++) {
                    networkInfo = connMgr.getNetworkInfo(networks[i]);
                    if (networkInfo.isConnected()) {
                        // 当前是没断网状态
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            return NETWORK_MOBILE; // 当前是移动网络连接状态
                        } else {
                            return NETWORK_WIFI; // 当前是Wifi连接状态
                        }
                    }
                }
            } else {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                // On newer SDKs only the active network is checked; cellular is tested before
                // wifi, and any other transport falls through to NETWORK_NONE.
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (networkCapabilities == null) {
                    return NETWORK_NONE;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return NETWORK_MOBILE; // 当前是移动网络连接状态
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return NETWORK_WIFI; // 当前是Wifi连接状态
                }
            }
        } catch (Exception e) {
            // Any exception reports wifi, so a failed lookup counts as connected and never
            // triggers the dialog.
            e.printStackTrace();
            return NETWORK_WIFI;
        }
        return NETWORK_NONE;
    }

    /**
     * Returns true only when the no-network dialog is shown; every other path, including
     * exceptions, returns false.
     */
    public static boolean toCherkNet(final Activity activity) {
        boolean check = false;

        try {
            JSONObject configObj = SDKWrapperConfig.getInstance().getJsonObject();
            if (configObj.has("nets") && configObj.optBoolean("nets")) {
                if (!TextUtils.isEmpty(configObj.optString("NETS_CONTROL"))) {
                    // When NETS_CONTROL names a position that PolySDK reports enabled, the check
                    // is skipped entirely.
                    if (PolySDK.instance().isPositionEnabled(configObj.optString("NETS_CONTROL"))) {
                        Logger.d("---toCherkNet---下发不核查");
                        return false;
                    }
                }
                if (getNetWorkState() == NetUtil.NETWORK_NONE) {
                    // A dialog still showing from an earlier check is dismissed so only one is on
                    // screen.
                    if (aCherkDialog != null && aCherkDialog.isShowing()) {
                        aCherkDialog.dismiss();
                    }
                    CherkDialogbuilder = new AlertDialog.Builder(activity).setCancelable(false);
                    CherkDialogbuilder.setTitle("网络异常");
                    CherkDialogbuilder.setMessage("网络似乎开小差了，请检查网络后重试下");
                    CherkDialogbuilder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog cannot be cancelled, so the user leaves it only through
                            // this button, which re-runs the check and shows a fresh dialog if
                            // still offline.
                            toCherkNet(activity);
                        }
                    });

                    aCherkDialog = CherkDialogbuilder.create();
                    aCherkDialog.show();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return check;
    }

}
