package com.vallazo.chuanchuan.bean;

/**
 * Adds nothing to DataPacket; it only gives this payload its own type.
 */
public class AppCollectBean extends DataPacket {

}
