/*
 * Sets a new password using the verification code handed over in the intent. Both entries must
 * match and be non-empty before the server is called. A successful answer closes the screen, while
 * a failure stays on screen with the server's message so the user can retry.
 */
package com.zalnotec.selection.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置新密码: the "code" extra is what RegisterActivity got back from the recovery step.
 */
public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        // Read once at creation; a missing extra leaves it null.
        code = getIntent().getStringExtra("code");
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText("设置新密码");
    }

    @OnClick({R.id.back, R.id.bt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Neither entry is trimmed, so leading or trailing spaces are part of the password and
        // must match in both fields.
        String password = etPassword.getText().toString();
        String again = etPasswordAgain.getText().toString();
        if (TextUtils.isEmpty(password)) {
            UIUtils.makeToast("请输入新密码！");
            return;
        }
        // Compared exactly: "abc" and "abc " count as different, so the second check fails.
        if (!password.equals(again)) {
            UIUtils.makeToast("两次输入的密码不一致！");
            return;
        }
        JSONObject params = new JSONObject();
        // A failed put is only logged, so the request still goes out with whatever fields were
        // set.
        try {
            params.put("VerifyCode", code);
            params.put("Password", password);
            // FacId comes from a string resource, the same value the login request sends.
            params.put("FacId", getResources().getString(R.string.facid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("正在提交...");
        // The request runs on the io thread and its answer is handled on the main thread;
        // MySubcriber is given the progress dialog shown just above.
        ApiClient.getApi().changePsdByVerifyCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(Result result) {
                        if (result.isSuccess()) {
                            UIUtils.makeToast("密码修改成功,请重新登录!");
                            // Closing returns to whichever screen started this one, and the toast
                            // asks the user to log in again with the new password.
                            finish();
                        } else {
                            UIUtils.makeToast(result.getMessage());
                        }
                    }
                });
    }
}
