// Stand-in for the iOS-style dialog (com.adorkable.iosdialog.AlertDialog): written from this
// app's callers, not the library.
package com.adorkable.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A rounded white dialog with a title, a message and one button, built on android.app.Dialog.
 * Use: {@code new AlertDialog(ctx).init().setTitle(..).setMsg(..).setPositiveButton(..).show()};
 * every setter returns the same dialog. The button runs its listener and then closes the dialog.
 */
public class AlertDialog {
    private static final int BUTTON_COLOR = Color.parseColor("#007AFF");
    private static final int DIVIDER_COLOR = Color.parseColor("#C6C6C6");
    private static final String DEFAULT_BUTTON_TEXT = "确定";

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mMsg;
    private View mDivider;
    private TextView mPositiveButton;
    private boolean mPositiveSet;

    public AlertDialog(Context context) {
        mContext = context;
    }

    /**
     * Builds the dialog's views; the setters call it themselves if it has not run yet.
     */
    public AlertDialog init() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        root.setBackgroundDrawable(background);

        mTitle = new TextView(mContext);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setPadding(dp(15), dp(15), dp(15), 0);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle, matchWidth());

        mMsg = new TextView(mContext);
        mMsg.setGravity(Gravity.CENTER);
        mMsg.setTextColor(Color.BLACK);
        mMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mMsg.setPadding(dp(15), dp(10), dp(15), dp(15));
        mMsg.setVisibility(View.GONE);
        root.addView(mMsg, matchWidth());

        mDivider = new View(mContext);
        mDivider.setBackgroundColor(DIVIDER_COLOR);
        root.addView(mDivider, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));

        mPositiveButton = new TextView(mContext);
        mPositiveButton.setGravity(Gravity.CENTER);
        mPositiveButton.setTextColor(BUTTON_COLOR);
        mPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mPositiveButton.setText(DEFAULT_BUTTON_TEXT);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(mPositiveButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f);
        mDialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    private void ensureInit() {
        if (mDialog == null) {
            init();
        }
    }

    public AlertDialog setTitle(String title) {
        ensureInit();
        mTitle.setText(title);
        mTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        ensureInit();
        mMsg.setText(msg);
        mMsg.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The button's text and what it does; after the listener has run the dialog closes.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        ensureInit();
        mPositiveSet = true;
        mPositiveButton.setText(text == null || text.isEmpty() ? DEFAULT_BUTTON_TEXT : text);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Shows the dialog; without setPositiveButton it has a plain button that only closes it.
     */
    public void show() {
        ensureInit();
        if (!mPositiveSet) {
            mPositiveButton.setText(DEFAULT_BUTTON_TEXT);
        }
        mDialog.show();
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics()));
    }
}
