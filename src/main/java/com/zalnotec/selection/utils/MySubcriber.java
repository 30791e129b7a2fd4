package com.zalnotec.selection.utils;

import android.app.ProgressDialog;

import rx.Subscriber;

/**
 * Subscriber that hands each item to MyCallBack, closes the given progress dialog when the
 * stream ends or fails, and reports failures through HandleErrorsUtils.def.
 */
public abstract class MySubcriber<T> extends Subscriber<T> {
    private ProgressDialog mProgressDialog;

    public MySubcriber() {
    }

    public MySubcriber(ProgressDialog progressDialog) {
        this.mProgressDialog = progressDialog;
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        HandleErrorsUtils.def(e);
    }

    @Override
    public void onNext(T t) {
        MyCallBack(t);
    }

    /**
     * Called with each item, on the thread the Observable delivers on.
     */
    protected abstract void MyCallBack(T t);

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone, e.g. the activity finished first.
                e.printStackTrace();
            }
        }
    }
}
