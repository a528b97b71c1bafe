/*
 * Shows a dialog built from a layout passed in by the caller; that layout must contain views with
 * the ids confirm_btn and cancel_btn. Both buttons get the same text colour and route their clicks
 * to onClick. onClick passes the clicked view on to the optional LeaveMyDialogListener, so the
 * caller tells the buttons apart by id.
 */
package com.vallazo.chuanchuan.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vallazo.chuanchuan.activity.R;

public class DefalCustomDialog extends Dialog implements android.view.View.OnClickListener {

    public interface LeaveMyDialogListener {
        public void onClick(View v);
    }

    public static final int TOAST_TIME = 1000;
    private Button confirmBtn;
    private Button cancelBtn;
    private LeaveMyDialogListener listener;
    Context context;
    int layoutRes;
    private int check_count = 0 ;// 选择计数
    public DefalCustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public DefalCustomDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout ;
    }



    public DefalCustomDialog(Context context, int theme, int resLayout,
                             LeaveMyDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout ;
        this.listener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutRes must have been given to a constructor; the one-argument constructor leaves it
        // at 0.
        setContentView(layoutRes);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        confirmBtn.setTextColor(0xff1E90FF);
        cancelBtn.setTextColor(0xff1E90FF);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Only the four-argument constructor sets a listener; without one, clicks on either button
        // are ignored.
        if (listener != null) {
            listener.onClick(v);
        }
    }



}
