/*
 * Plays two roles: a checked exception that wraps another exception with a type code, and a thread
 * uncaught-exception handler. exception() sorts a caught Exception into one of the byte type
 * constants through instanceof tests in a fixed order, and makeToast maps that type to message
 * text. getAppExceptionHandler returns an instance that remembers the default handler in place
 * when it was made, so uncaughtException can log a crash and then pass it on. throwException logs
 * an error code and shows the error text as a Toast from a short-lived background thread.
 */
package com.vallazo.chuanchuan.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 自定义异常处理
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /** 异常类型 */
    private byte type;

    /** 错误代码 */
    private int code;

    // exception type：网络错误
    public final static byte EXCEPTION_NETWORK = 0x04;
    // exception type：XML解析
    public final static byte EXCEPTION_XMLPULL = 0x07;
    // exception type：空指针
    public final static byte EXCEPTION_NULL = 0x08;
    // exception type：类型转换
    public final static byte EXCEPTION_CAST = 0x09;
    // exception type：运行时异常
    public final static byte EXCEPTION_RUNTIME = 0x10;


    // exception type：IO异常
    public final static byte EXCEPTION_IO = 0x05;
    // exception type：超时异常
    public final static byte EXCEPTION_TIMEOUT = 0x06;

    public Context context;
    private static final long serialVersionUID = 5101941450396949821L;

    /*
     * 将可能发生的异常转变为AppException
     */
    public static AppException exception(Exception e) {

        // 网络异常

        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            // Order matters here: the specific checks run before the general IOException one, so
            // an UnknownHostException is typed as network and a SocketTimeoutException as timeout
            // rather than plain IO.
            return new AppException(EXCEPTION_NETWORK, 0, e);
        } else if (e instanceof SocketTimeoutException) {
            return new AppException(EXCEPTION_TIMEOUT, 0, e);

        } else if (e instanceof IOException) {
            return new AppException(EXCEPTION_IO, 0, e);
        } else if (e instanceof XmlPullParserException) {

            return new AppException(EXCEPTION_XMLPULL, 0, e);
        } else if (e instanceof NullPointerException) {
            // NullPointerException and ClassCastException are RuntimeException subclasses, so they
            // must be tested before the general RuntimeException branch below.
            return new AppException(EXCEPTION_NULL, 0, e);
        } else if (e instanceof ClassCastException) {
            return new AppException(EXCEPTION_CAST, 0, e);
        } else if (e instanceof RuntimeException) {
            return new AppException(EXCEPTION_RUNTIME, 0, e);

        } else if (e instanceof IllegalArgumentException) {
            return new AppException(EXCEPTION_XMLPULL, 0, e);
        } else if (e instanceof IllegalAccessException) {
            return new AppException(EXCEPTION_XMLPULL, 0, e);
        } else if (e instanceof InstantiationException) {
            return new AppException(EXCEPTION_XMLPULL, 0, e);
        }
        // An exception that matches no branch, such as a plain Exception, gets type 0, which
        // makeToast maps to its default server-failure text.
        return new AppException((byte) 0, 0, e);

    }

    private AppException() {
        // Only this constructor captures the current default handler; instances built through
        // exception() leave mDefaultHandler null.
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /** 构造异常 */
    private AppException(byte type, int code, Exception e) {
        // The wrapped exception becomes the cause, which keeps its stack trace reachable through
        // getCause.
        super(e);
        this.type = type;
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public int getType() {
        return this.type;
    }

    /**
     * 根据异常类型返回提示文字，已知类型返回空串
     *
     */
    public String makeToast(Context ctx) {
        String outputString = "";
        switch (this.getType()) {
            case EXCEPTION_NETWORK:
                break;
            case EXCEPTION_IO:
                break;
            case EXCEPTION_TIMEOUT:
                break;
            case EXCEPTION_XMLPULL:
                break;
            case EXCEPTION_NULL:
                break;
            case EXCEPTION_CAST:
                break;
            case EXCEPTION_RUNTIME:
                break;
            default:
                // Only types outside the listed constants, for example 0 from the fallback in
                // exception(), reach this text.
                outputString = "请求服务器失败";
                break;
        }
        return outputString;
    }

    /**
     * 获取APP异常崩溃处理对象
     *
     * @param context
     * @return
     */
    public static AppException getAppExceptionHandler(Context context) {
        // The context argument is not used; each call creates a new instance that captures
        // whichever default handler is set at that moment.
        return new AppException();
    }

    /**
     * 捕获异常
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        LogHelper.trace();
        // After handleException logs it, the previous handler still ends the app as usual.
        handleException(ex);
        // The null check covers the case where no default handler was set when this instance was
        // created.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    // 处理异常
    private boolean handleException(Throwable ex) {
        // The return value only reports whether ex was non-null, and uncaughtException does not
        // read it.
        LogHelper.trace();
        if (ex == null) {
            LogHelper.w("-----handleException --- ex==null");
            return false;
        }
        LogHelper.e("-------我已经处理了异常.....");
        return true;
    }

    public static void throwException(Exception e, final int errorCode,
                                      final String errorInfo) {
        e.printStackTrace();
        LogHelper.i(
                "throw DataBase Exception Error_Info:" + errorCode + "..."
                        + errorInfo);
        // The toast is bound to the activity that is current when this method is called, captured
        // before the thread starts.
        final Context context = AppManager.getAppManager().currentActivity();
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on its thread. prepare() creates one for this new thread,
                // and loop() then blocks processing its messages until the toast is over and the
                // looper quits, which ends the thread.
                Looper.prepare();
                Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                // Without this delayed quit, loop() would never return and the thread would stay
                // alive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myLooper().quit();
                    }
                }, 3500);
                Looper.loop();
            }
        }.start();
    }

}
