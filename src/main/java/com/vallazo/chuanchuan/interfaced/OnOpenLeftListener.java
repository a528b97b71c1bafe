/*
 * Declares a single callback, isOpen, that receives a boolean flag named isopen.
 */
package com.vallazo.chuanchuan.interfaced;

public interface OnOpenLeftListener {
    public void isOpen(boolean isopen);
}
