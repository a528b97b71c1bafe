/*
 * Declares a single no-argument callback, OnRefund, that implementers run when notified.
 */
package com.vallazo.chuanchuan.interfaced;

public interface OnRefundListener {
    public void OnRefund();
}
