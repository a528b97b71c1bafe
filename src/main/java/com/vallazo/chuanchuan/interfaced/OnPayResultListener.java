/*
 * Declares a single callback, payResultBean, that receives a PayResultBean from the caller.
 */
package com.vallazo.chuanchuan.interfaced;

import com.vallazo.chuanchuan.bean.PayResultBean;

public interface OnPayResultListener {
    public void payResultBean(PayResultBean payResult);
}
