/*
 * Callback giving a payment's result code with its order record.
 */
package com.dorsabex.pay;

public interface PayCallBack {
    void onResult(int ret, BillParams params);
}
