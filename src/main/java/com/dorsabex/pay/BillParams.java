/*
 * Plain mutable order record that goes to pay and comes back through PayCallBack; price is an int.
 */
package com.dorsabex.pay;

public class BillParams {
    public String orderId;
    public String userId;
    public int price;
    public String itemId;
    public String productDesc;
    public String productName;
    public String extraData;
    public String paySign;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
}
