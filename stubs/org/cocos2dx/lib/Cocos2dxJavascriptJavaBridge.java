/*
 * Stand-in for the Cocos2d-x bridge to the game's JavaScript: there is no script engine here, so
 * each script is written to the Android log, where a run sees what reached the script side.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
