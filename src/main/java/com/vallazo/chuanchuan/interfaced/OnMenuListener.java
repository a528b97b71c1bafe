/*
 * Declares a single no-argument callback, onMenuMethod, that implementers run when notified.
 */
package com.vallazo.chuanchuan.interfaced;

public interface OnMenuListener {
    public void onMenuMethod();
}
