/*
 * Declares a class with no members.
 */
package com.vallazo.chuanchuan.utils;

public class RequestTools {
}
