package com.vallazo.chuanchuan.utils;

/** WelcomeActivity 只声明了它的字段:空类 */
public class CreatShortCut {
}
