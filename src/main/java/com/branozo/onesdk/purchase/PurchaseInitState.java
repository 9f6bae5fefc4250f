/*
 * Channel setup states reported through PurchaseListener.initComplete.
 */
package com.branozo.onesdk.purchase;

public enum PurchaseInitState {
    InitedSuccess
}
