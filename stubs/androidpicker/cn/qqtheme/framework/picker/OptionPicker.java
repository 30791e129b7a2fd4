// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.OptionPicker): written from this app's
// callers, not the library.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Lets the user pick one of a fixed list of strings from a dialog, with the current choice
 * preselected; picking one closes the dialog and reports it.
 */
public class OptionPicker {
    private final Activity mActivity;
    private final String[] mOptions;
    private int mSelectedIndex = -1;
    private OnOptionPickListener mListener;

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public OptionPicker(Activity activity, String[] options) {
        if (options == null) {
            throw new IllegalArgumentException("options must not be null");
        }
        mActivity = activity;
        mOptions = options.clone();
    }

    /**
     * Preselects the option equal to item; an item not in the list selects nothing.
     */
    public void setSelectedItem(String item) {
        mSelectedIndex = -1;
        for (int i = 0; i < mOptions.length; i++) {
            if (item != null && item.equals(mOptions[i])) {
                mSelectedIndex = i;
                break;
            }
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        mListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(mActivity)
                .setSingleChoiceItems(mOptions, mSelectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedIndex = which;
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onOptionPicked(which, mOptions[which]);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
