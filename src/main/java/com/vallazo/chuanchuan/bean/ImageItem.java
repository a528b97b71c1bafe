/*
 * One image with thumbnail and full-size paths, plus a selection flag that starts false.
 */
package com.vallazo.chuanchuan.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId; //ID
    public String thumbnailPath; //缩图地址
    public String imagePath; //原图地址
    public boolean isSelected = false; //选中

}
