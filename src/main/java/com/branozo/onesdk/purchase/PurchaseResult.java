/*
 * Holds a purchase's state, product id and order id, set at creation, plus a code and reason. The
 * state, code and reason can be changed afterwards, so one result can be updated in place.
 */
package com.branozo.onesdk.purchase;

/**
 * One purchase's outcome as the game reads it.
 */
public class PurchaseResult {
    private PurchaseState _state;
    private String _productId;
    private String _orderId;
    /**
     * Empty rather than null, so the game can read code and reason without null checks when no
     * detail was set.
     */
    private String _code = "";
    private String _reason = "";

    public PurchaseResult(PurchaseState state, String productId, String orderId) {
        _state = state;
        _productId = productId;
        _orderId = orderId;
    }

    public PurchaseState getState() {
        return _state;
    }

    public void setState(PurchaseState state) {
        _state = state;
    }

    public String getProductId() {
        return _productId;
    }

    public String getOrderId() {
        return _orderId;
    }

    public String getCode() {
        return _code;
    }

    public void setCode(String code) {
        _code = code;
    }

    public String getReason() {
        return _reason;
    }

    public void setReason(String reason) {
        _reason = reason;
    }
}
