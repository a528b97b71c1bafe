/*
 * Empty class that declares no fields or methods.
 */
package com.vallazo.chuanchuan.singleton;

public class AppLog {
}
