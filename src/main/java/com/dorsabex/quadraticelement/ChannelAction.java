/*
 * Static facade that forwards each channel job to the MiInstance singleton and returns its answers
 * as they are.
 */
package com.dorsabex.quadraticelement;

import com.dorsabex.pay.BillParams;
import com.dorsabex.pay.PayCallBack;
import com.dorsabex.quadraticelement.mi.MiInstance;
import com.dorsabex.util.DorsabexCallBack;

// Hands Util's work to the Xiaomi channel.
public class ChannelAction {
    // The channel takes over the exit.
    public static boolean onQuit() {
        MiInstance.getInstance().onQuit();
        // True tells the caller the quit is handled here, after the channel has been asked.
        return true;
    }

    public static void onUserAgreeAgreement() {
        MiInstance.getInstance().onUserAgreeAgreement();
    }

    public static String getChannel() {
        return MiInstance.getInstance().getChannel();
    }

    public static void pay(BillParams billParams, PayCallBack payCallBack) {
        MiInstance.getInstance().pay(billParams, payCallBack);
    }

    public static void login(DorsabexCallBack callBack, String loginInfo) {
        // loginInfo is not passed on; the channel signs in with the callback alone.
        MiInstance.getInstance().login(callBack);
    }

    public static void updatePlayerInfo(String info) {
        MiInstance.getInstance().updatePlayerInfo(info);
    }
}
