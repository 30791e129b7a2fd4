/*
 * Turns the fragment's user-visible hint into onVisible and onInvisible callbacks, which
 * subclasses fill in through lazyLoad and lazyStop. It also keeps one lazily built, non-cancelable
 * progress dialog that subclasses show on demand and that is dismissed when the fragment is
 * destroyed.
 */
package com.zalnotec.selection.ui.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /**
     * Mirrors the hint from the last setUserVisibleHint call and stays false until the first call
     * arrives.
     */
    protected boolean isVisible;
    private ProgressDialog mProgressDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint the superclass has just stored, so the branch taken follows the
        // stored value.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }
    /**
     * 可见
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
        lazyStop();
    }

    /**
     * 为了懒加载预留的接口
     */
    protected abstract void lazyLoad();
    protected abstract void lazyStop();

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    /**
     * Uses the default "loading" message.
     */
    protected void showProgressDialog() {
        showProgressDialog("正在加载...");
    }

    protected void showProgressDialog(String message) {
        getInitProgressDialog(message);
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        // Safe to call before any dialog was built, which is what lets onDestroy call it
        // unconditionally.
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

    protected ProgressDialog getInitProgressDialog(String message) {
        // The dialog is built once with the context current at that moment and then reused, so
        // later calls only replace its message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        return mProgressDialog;
    }
}
