/*
 * Mutable holder for a target image width and height; both stay 0 until set through their setters.
 */
package com.vallazo.chuanchuan.utils;

// 要顯示的圖片的參數
public class BitmapParam {
    public BitmapParam(){
    }
    private int desWidth;
    private int desHeight;

    public int getDesWidth() {
        return desWidth;
    }

    public void setDesWidth(int desWidth) {
        this.desWidth = desWidth;
    }

    public int getDesHeight() {
        return desHeight;
    }

    public void setDesHeight(int desHeight) {
        this.desHeight = desHeight;
    }
}
