/*
 * Logs the user in with an account and password, then fetches the profile and stores it before
 * announcing the change and closing. The profile request uses the ticket that the login returned.
 * The three text links start RegisterActivity for a result, and only a quick-login reply closes
 * this screen as well. Order matters in the login chain: the ticket must be stored before the
 * profile request is made, because that request picks up the ticket header when it is sent.
 */
package com.zalnotec.selection.ui.activity;

import android.content.Intent;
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
import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.bean.User;
import com.zalnotec.selection.event.UpdateUser;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 登录页面: account and password -> MobileLogin; links to register, quick login and password
 * recovery (all RegisterActivity, told apart by the "Type" extra).
 */
public class LoginActivity extends BaseActivity {
    /**
     * RegisterActivity answers 100 after a quick login, which closes this screen too.
     */
    private static final int REQUEST_REGISTER = 1;

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // setContentView and bind must come first, since the toolbar setup reads the bound fields.
        initToolBar();
    }

    private void initToolBar() {
        if (toolbar != null) {
            // Clearing the built-in title leaves the centered TextView as the only caption.
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText("登录");
    }

    @OnClick({R.id.back, R.id.bt_login, R.id.tv_register, R.id.tv_quick_login, R.id.tv_forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_register:
                goRegister("注册");
                break;
            case R.id.tv_quick_login:
                goRegister("手机快捷登录");
                break;
            case R.id.tv_forget_password:
                goRegister("找回密码");
                break;
        }
    }

    private void goRegister(final String type) {
        // The double-brace HashMap is an anonymous subclass whose initializer puts the one "Type"
        // entry; the request code lets onActivityResult match the reply.
        ActivityUtils.startActivity(this, RegisterActivity.class, new HashMap<String, Object>() {
            {
                put("Type", type);
            }
        }, REQUEST_REGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 100 under REQUEST_REGISTER closes this screen; any other reply leaves it
        // open.
        super.onActivityResult(requestCode, resultCode, data);
        // 快捷登录成功
        if (requestCode == REQUEST_REGISTER && resultCode == 100) {
            finish();
        }
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces in the password are sent as
        // typed.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            UIUtils.makeToast("请输入手机号或邮箱！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            UIUtils.makeToast("请输入密码！");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // The Mobile field carries whatever was typed, phone number or email alike.
            params.put("Mobile", account);
            params.put("Password", password);
            // FacId is the same resource value the password-change request sends.
            params.put("FacId", getResources().getString(R.string.facid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("正在登录...");
        ApiClient.getApi().login(params)
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Result, Boolean>() {
                    @Override
                    public Boolean call(final Result result) {
                        if (result.isSuccess()) {
                            // The ticket comes back as the data string; getUserInfo needs it.
                            Object data = result.getData();
                            // A non-string data value stores an empty ticket, which the request
                            // interceptor then leaves out of the headers.
                            AppConfig.setTicket(data instanceof String ? (String) data : "");
                        } else {
                            // The filter runs on the io thread, so the error toast is handed to
                            // UIUtils.postTaskSafely instead of being shown directly.
                            UIUtils.postTaskSafely(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.makeToast(result.getMessage());
                                }
                            });
                        }
                        // A false result drops the login answer, so the profile request below is
                        // never made.
                        return result.isSuccess();
                    }
                }).flatMap(new Func1<Result, Observable<User>>() {
                    @Override
                    public Observable<User> call(Result result) {
                        // Made after setTicket, so ApiClient's interceptor adds the Ticket header
                        // to this request.
                        return ApiClient.getApi().getUserInfo();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<User>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(User user) {
                        // 保存用户信息, tells the other screens and closes.
                        AppConfig.setUserInfo(user);
                        UIUtils.makeToast("登录成功!");
                        // Posted after setUserInfo, so screens reacting to UpdateUser read the new
                        // user.
                        EventBus.getDefault().post(new UpdateUser());
                        finish();
                    }
                });
    }
}
