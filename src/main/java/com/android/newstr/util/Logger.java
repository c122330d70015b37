/*
 * Sends messages to the Android log under one tag and appends them to the FileUtils log, but only
 * while SDKWrapperConfig reports logging enabled. All four methods share count, incremented once
 * per logged message. i, v and d show a short toast on each of the first three logged messages. If
 * logging throws, log falls back to a plain Log.e of the message, while the others pass the
 * exception text to log instead.
 */
package com.android.newstr.util;

import android.util.Log;
import android.widget.Toast;

import com.changwansk.sdkwrapper.FileUtils;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;

public class Logger {

    private static final boolean DEBUG = true;
    private static final String TAG = "StrategyLogYun";
    /**
     * Counts logged messages across all four methods; with count<4 the toast shows only while
     * count is 1, 2 or 3.
     */
    static int count=0;

    public static void log(String log) {
        try {
            if (SDKWrapperConfig.getInstance().isLoggable()) {
                count++;
                Log.e(TAG, log);
                FileUtils.addLog(TAG+" v "+log);
                if(count<4){
                }
            }
        }catch (Exception e){
            // The fallback writes only to the Android log, not the file, so the message is kept
            // even when the config lookup fails.
            Log.e(TAG,log);
        }
    }

    public static void i(String log) {
        try {
            if (SDKWrapperConfig.getInstance().isLoggable()) {
                count++;
                Log.i(TAG, log);
                FileUtils.addLog(TAG+" i "+log);
                if(count<4){
                    Toast.makeText(WrapperApplicationManager.getInstance().getApplication(),"日志开关未关闭，请确定非正式包",Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            // The original message is replaced by the exception text, and log checks isLoggable
            // again before writing it.
            log("log:"+e);
        }
    }

    public static void v(String log) {
        try {
            if (SDKWrapperConfig.getInstance().isLoggable()) {
                count++;
                Log.v(TAG, log);
                FileUtils.addLog(TAG+" v "+log);
                if(count<4){
                    Toast.makeText(WrapperApplicationManager.getInstance().getApplication(),"日志开关未关闭，请确定非正式包",Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            log("log:"+e);
        }
    }

    public static void d(String log) {
        try {
            if (SDKWrapperConfig.getInstance().isLoggable()) {
                count++;
                Log.d(TAG, log);
                FileUtils.addLog(TAG+" d "+log);
                if(count<4){
                    Toast.makeText(WrapperApplicationManager.getInstance().getApplication(),"日志开关未关闭，请确定非正式包",Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            log("log:"+e);
        }
    }

}
