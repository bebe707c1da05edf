/*
 * Generic callback carrying a result code and a text payload.
 */
package com.dorsabex.util;

public interface DorsabexCallBack {
    void onResult(int ret, String data);
}
