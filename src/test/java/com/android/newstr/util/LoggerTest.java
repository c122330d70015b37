/*
 * Checks Logger's toast limit and its file log under Robolectric. With logging on, each counted
 * call raises the static Logger.count, and a toast appears only while that count is at most three.
 * log counts without a toast and appends a line to log.txt in the app's files folder. setUp
 * restores the count, the application and the logging flag before each test.
 */
package com.android.newstr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Before
    public void setUp() {
        // FileUtils finds the files folder for log.txt through the application registered here.
        WrapperApplicationManager.getInstance().init(RuntimeEnvironment.getApplication());
        SDKWrapperConfig.getInstance().setLoggable(true);
        // count is static, so each test restarts it at 0.
        Logger.count = 0;
    }

    @Test
    public void onlyTheFirstThreeCountedCallsRaiseTheToast() {
        Logger.i("a");
        Logger.v("b");
        Logger.d("c");
        // a, b and c bring the count to 3 with a toast each; d, the fourth call, raises none.
        Logger.i("d");
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void logUsesUpTheToastsWithoutOneAndWritesTheFile() throws Exception {
        // The two log calls use up two counts without a toast, so only c toasts, and d is the
        // fourth call.
        Logger.log("a");
        Logger.log("b");
        Logger.i("c");
        assertEquals(1, ShadowToast.shownToastCount());
        Logger.i("d");
        assertEquals(1, ShadowToast.shownToastCount());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("StrategyLogYun v a"));
    }

    @Test
    public void nothingIsCountedWithLoggingOff() {
        SDKWrapperConfig.getInstance().setLoggable(false);
        // With logging off, calls neither count nor toast.
        Logger.i("a");
        assertEquals(0, Logger.count);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
