/*
 * Wraps the MiCommplatform SDK for login, payment and exit, and reports results through the
 * project's callback types. initSdk must run first, because every SDK call uses the stored
 * activity. Login is held back until onUserAgreeAgreement sets statusSdkInit to 1. Until then, a
 * 200 ms polling timer waits and replays login with the latest callback. All state is static, even
 * though it is reached through the singleton. Login results reach that callback as code 0 with
 * JSON holding account and session, or code 1 with JSON holding channel.
 */
package com.dorsabex.quadraticelement.mi;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dorsabex.pay.BillParams;
import com.dorsabex.pay.PayCallBack;
import com.dorsabex.util.DorsabexCallBack;
import com.dorsabex.util.XLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米 SDK 登录管理
 **/
public class MiInstance {
    /**
     * Returned by getChannel and sent in the failure JSON.
     */
    private String miChannel = "MI_APP";
    private static final String TAG = "MiInstance";

    private static MiInstance instance;

    public static MiInstance getInstance() {
        if (null == instance) {
            // Created on the first call and then reused.
            instance = new MiInstance();
        }
        return instance;
    }

    /**
     * 0 until onUserAgreeAgreement sets it to 1. No other value is assigned here, so the timer
     * only stops after agreement.
     */
    private static int statusSdkInit = 0;
    /**
     * Keeps repeated early logins from starting more than one polling timer.
     */
    private static boolean waitingSdkInit;
    /**
     * Replaced on every login call, so success or failure always goes to the most recent caller.
     */
    private static DorsabexCallBack loginCallback;
    private static Activity mActivity;

    public String getChannel() {
        return miChannel;
    }

    /**
     * Polls right away and then every 200 ms. When the status reaches 1, it retries login with the
     * most recently stored callback and cancels. Only one timer waits at a time.
     */
    private void scheduleWaitSdkInit() {
        if (waitingSdkInit) {
            return;
        }
        waitingSdkInit = true;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                XLog.e("定时器检测SDKinit——status" + statusSdkInit);
                if (statusSdkInit == 1) {
                    // 触发后续动作
                    login(MiInstance.loginCallback);
                }

                if (statusSdkInit != 0) {
                    waitingSdkInit = false;
                    timer.cancel();
                }
            }
        }, 0, 200);
    }

    public void initSdk(Activity activity, FrameLayout gameContainer) {
        // Only stores the activity for later SDK calls.
        mActivity = activity;
    }

    public void login(DorsabexCallBack callBack) {
        XLog.e("小米调用登录");
        loginCallback = callBack;
        // For example, a login before agreement stores the callback and starts the timer. Once
        // status becomes 1, the next tick calls login again, which now reaches miLogin.
        if (statusSdkInit == 0) {
            XLog.e("小米 sdk未初始化完成，开始定时器等待");
            scheduleWaitSdkInit();
            return;
        }
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // Code 0 reports a success. Any other code, such as a cancelled login, reports a
                // failure.
                if (code == 0) {
                    loginSuccess(accountInfo);
                } else {
                    loginFail();
                }
            }

        });
    }

    public void updatePlayerInfo(String info) {

    }

    public void loginSuccess(MiAccountInfo miAccountInfo) {
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("account", miAccountInfo.getUid());
            paramJson.put("session", miAccountInfo.getSessionId());
            // Sends {"account":uid,"session":sessionId}. If building the JSON fails, it reports
            // through loginFail instead.
            loginCallback.onResult(0, paramJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            loginFail();
        }
    }

    public void loginFail() {
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("channel", miChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends code 1 with {"channel":"MI_APP"}.
        loginCallback.onResult(1, paramJson.toString());
    }

    public void pay(BillParams billParams, PayCallBack payCallBack) {
        XLog.e("小米支付开始:"
                + billParams.orderId + ":"
                + billParams.productName + " 自定义:"
                + billParams.extraData);
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // Only orderId, itemId (as CP user info) and price (as amount) reach the SDK.
        miBuyInfo.setCpOrderId(billParams.orderId);
        miBuyInfo.setCpUserInfo(billParams.itemId);
        miBuyInfo.setAmount(billParams.price);
        MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // The SDK's code is passed through unchanged, together with the original
                // BillParams.
                payCallBack.onResult(code, billParams);
            }
        });
    }

    public void onUserAgreeAgreement() {
        XLog.e("onUserAgreeAgreement");
        MiCommplatform.getInstance().onUserAgreed(mActivity);
        // Set after onUserAgreed returns. A waiting login timer sees it within one 200 ms tick.
        statusSdkInit = 1;
    }

    public void onQuit() {
        XLog.e("小米退出功能");
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                switch (code) {
                    // Only code 10001 kills the process. Any other code does nothing, so the game
                    // keeps running.
                    case 10001:
                        //游戏退出
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                }
            }
        });
    }
}
