/* Stand-in for the Xiaomi game SDK's exit listener (spelled as its callers spell it). */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
