/*
 * Static platform hooks. Update checks and game entry only write an error-level log line through
 * XLog. Privilege start always answers false. A deep link opens as an ACTION_VIEW intent started
 * from Util.context.
 */
package com.dorsabex;

import android.content.Intent;
import android.net.Uri;

import com.dorsabex.quadraticelement.Util;
import com.dorsabex.util.XLog;

// Platform hooks: this channel has no platform update and no privilege start.
public class ChannelModel {
    public static void checkPlatformUpdate() {
        XLog.e("checkPlatformUpdate: no platform update in this channel");
    }

    public static void enterGame(String gameInfo) {
        XLog.e("enterGame:" + gameInfo);
    }

    public static void deeplinkJump(String value) {
        // Util.context must already be set, as AppActivity.onCreate does, before a link can open.
        Util.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
    }

    public static boolean getIsPrivilegeStart() {
        return false;
    }
}
