/*
 * Builds the refresh animation from the R.anim.refresh resource and gives it a linear
 * interpolator, so it runs at constant speed; each call loads a new Animation instance.
 */
package com.vallazo.chuanchuan.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.vallazo.chuanchuan.activity.R;

/**
 * <p>title:动画参数类</p>
 */
public class AnimationTool {
    /**
     *  刷新动画
     */
    public static Animation refreshAni(Context context){
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        return operatingAnim ;
    }
}
