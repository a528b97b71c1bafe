/*
 * Declares three ShareSDK platform callbacks: completion with result data, error with its
 * Throwable, and cancellation; each receives the platform and an action code.
 */
package com.vallazo.chuanchuan.interfaced;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface OnShareListener {
    public void onComplete(Platform platform, int action, HashMap<String, Object> data);
    public void onError(Platform platform, int action, Throwable throwable);
    public void onCancel(Platform platform, int action);
}
