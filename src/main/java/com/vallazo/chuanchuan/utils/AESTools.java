/*
 * Empty class that declares no fields or methods.
 */
package com.vallazo.chuanchuan.utils;

public class AESTools {
}
