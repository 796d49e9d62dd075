/*
 * Mutable order data that the game fills in before paying: an order ID, a product name and an
 * integer price. Unset fields stay null or zero. PluginManager.pay forwards the object to the
 * channel layer.
 */
package com.lt.sdk.base.model;

/**
 * 支付参数，由游戏设置
 */
public class PayParams {
    private String orderID;
    private String productName;
    private int price; //单位：分

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
