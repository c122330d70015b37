/*
 * Checks NetUtil.toCherkNet against ess.eight's nets setting under Robolectric, with the network
 * state set through the ConnectivityManager shadow. The call returns true when it raises the retry
 * dialog. It returns false and shows nothing during the start grace, while NETS_CONTROL's position
 * is on, and while the network is up. Pressing the dialog's button checks again, which raises a
 * new dialog if the network is still down.
 */
package com.android.newstr.util;

import static com.android.newstr.TestHost.json;
import static com.android.newstr.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.android.newstr.TestHost;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

    @Test
    public void noNetworkRaisesTheRetryDialogOnceTheStartGraceIsOverUnlessNetsControlIsOn() {
        // netsControl is kept so the test can turn NETS_CONTROL's position on and off on the
        // object the strategy reads.
        JSONObject netsControl = json("enabled", false);
        Activity activity = TestHost.start("ess.eight", json("nets", true, "NETS_CONTROL", "p_nc"),
                json("p_nc", netsControl));
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setDefaultNetworkActive(false);
        // Without a vendor SDK the first five minutes of play count as connected.
        assertFalse(NetUtil.toCherkNet(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Setting the first vendor flag ends the start grace, so the same call now raises a dialog
        // that cannot be cancelled.
        SDKWrapperConfig.getInstance().setVendors(true, false, false, false, false);
        assertTrue(NetUtil.toCherkNet(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络异常", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive button retries. With the network still down, the check after settle raises
        // a new dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        AlertDialog retried = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, retried);
        assertTrue(retried.isShowing());

        TestHost.put(netsControl, "enabled", true);
        // With NETS_CONTROL on, the check is skipped and returns false. With it off again and the
        // network active, the check also returns false.
        assertFalse(NetUtil.toCherkNet(activity));
        TestHost.put(netsControl, "enabled", false);
        shadowOf(connectivity).setDefaultNetworkActive(true);
        assertFalse(NetUtil.toCherkNet(activity));
    }
}
