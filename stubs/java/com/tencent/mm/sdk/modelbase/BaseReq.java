// Stand-in for the WeChat SDK's BaseReq, written for this app: a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
