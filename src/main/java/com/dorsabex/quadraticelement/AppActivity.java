package com.dorsabex.quadraticelement;

import android.os.Bundle;

import com.dorsabex.quadraticelement.mi.MiInstance;

import org.cocos2dx.lib.Cocos2dxActivity;

// The launcher activity: gives itself to Util and to the channel.
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.context = this;
        MiInstance.getInstance().initSdk(this, mFrameLayout);
    }
}
