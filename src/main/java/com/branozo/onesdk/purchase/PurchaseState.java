/*
 * Outcome of a purchase, carried by PurchaseResult to the game.
 */
package com.branozo.onesdk.purchase;

public enum PurchaseState {
    Success,
    Fail,
    Cancel,
    Purchasing
}
