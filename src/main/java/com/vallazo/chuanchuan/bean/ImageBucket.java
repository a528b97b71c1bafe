/*
 * A named image group. count is set apart from imageList's size.
 */
package com.vallazo.chuanchuan.bean;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName; //名称
    public List<ImageItem> imageList; //图集

}
