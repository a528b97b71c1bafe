// Stand-in for ShareSDK's WechatClientNotExistException, written for this app: the error a share answers when no WeChat client is installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
