/*
 * Stand-in for the Xiaomi game SDK's platform (sign-in and billing): no service is reached. Sign-in
 * needs the player's agreement and gives a new session each time; billing always answers unpaid;
 * the exit dialog is taken as confirmed.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    public static final int LOGIN_OK = 0;
    public static final int LOGIN_NOT_AGREED = -1;
    public static final int PAY_UNPAID = -1;
    public static final int EXIT_CONFIRMED = 10001;

    private static MiCommplatform instance;
    private final String uid = UUID.randomUUID().toString();
    private boolean agreed;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        agreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (!agreed) {
            listener.finishLoginProcess(LOGIN_NOT_AGREED, null);
            return;
        }
        listener.finishLoginProcess(LOGIN_OK, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(PAY_UNPAID);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRMED);
    }
}
