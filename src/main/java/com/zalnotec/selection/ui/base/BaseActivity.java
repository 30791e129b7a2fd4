package com.zalnotec.selection.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Activity base that holds one shared progress dialog that cannot be cancelled, and registers
 * the activity with EventBus from onCreate to onDestroy when it has @Subscribe methods.
 * Subclasses must not register themselves.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscriberMethods() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses the dialog here so a dialog that is still showing does not leak the window.
        dismissProgressDialog();
    }

    /**
     * True when this class or a superclass declares a public method annotated with @Subscribe.
     * EventBus throws on register for a class without one.
     */
    private boolean hasSubscriberMethods() {
        try {
            for (Method method : getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        } catch (NoClassDefFoundError e) {
            // A public method names a class missing at run time; EventBus could not read it
            // either.
            e.printStackTrace();
        }
        return false;
    }

    protected void showProgressDialog() {
        showProgressDialog("正在加载...");
    }

    protected void showProgressDialog(String message) {
        getInitProgressDialog(message);
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    protected ProgressDialog getInitProgressDialog() {
        return getInitProgressDialog("正在加载...");
    }

    /**
     * Creates the dialog once, on first use. Later calls only replace its message.
     */
    protected ProgressDialog getInitProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        return mProgressDialog;
    }
}
