/*
 * Listens for connectivity-change broadcasts and only prints whether the device is connected, as
 * reported by ConnectionUtil.isConn. getReceiver lazily creates one shared instance, and the
 * static methods toastShow and cancelToast reuse a single Toast.
 */
package com.vallazo.chuanchuan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class ConnectReceiver extends BroadcastReceiver {
    private static ConnectReceiver receiver;

    static Toast toast;

    /**
     * The method is synchronized so that two threads calling it for the first time cannot each
     * create an instance.
     */
    public static synchronized ConnectReceiver getReceiver() {
        if (receiver == null) {
            receiver = new ConnectReceiver();
        }
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            System.out.println("------>网络广播");
            if (!ConnectionUtil.isConn(context)) {
                System.out.println("----->断开网络");
            } else {
                System.out.println("----->连接网络");
            }
        }

    }


    public static void toastShow(String disc,Context context)
    {
        // One Toast is reused, so repeated calls replace its text instead of queuing new toasts.
        // It keeps the application context, not the first caller's activity.
        if(toast == null )
        {
            toast = Toast.makeText(context.getApplicationContext(),disc,Toast.LENGTH_SHORT);
        }
        else
        {
            toast.setText(disc);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
    public static void cancelToast()
    {
        if(toast!= null)
            toast.cancel();
    }

}
