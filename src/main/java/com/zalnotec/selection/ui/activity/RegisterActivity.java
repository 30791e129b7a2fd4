/*
 * Drives one screen in three modes picked by the "Type" intent extra: registration ("注册"), phone
 * quick login ("手机快捷登录"), and any other value, which leads to a change-password flow. onCreate
 * reads the mode once into type and sets the hint, the button text and the shouldgone row, and
 * onClick branches on the same value for both buttons. The get-code button calls the mode's code
 * endpoint and, on success, starts the shared 60-second mCountDownTimer, which disables and
 * relabels getcode. The submit button posts mobile, code and facid as JSON. For register and quick
 * login it then stores the ticket, fetches the user, saves it and posts UpdateUser.
 */
package com.zalnotec.selection.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adorkable.iosdialog.AlertDialog;
import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.bean.User;
import com.zalnotec.selection.event.UpdateUser;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.HandleErrorsUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.phonenumber)
    EditText phonenumber;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.verifyCode)
    EditText verifyCode;
    @BindView(R.id.btn_login_register)
    Button btnLoginRegister;
    @BindView(R.id.signin_login)
    TextView signinLogin;
    @BindView(R.id.shouldgone)
    LinearLayout shouldgone;

    /**
     * Mode string from the "Type" extra, read once in onCreate. onCreate and every onClick branch
     * consult it, and initToolBar shows it as the screen title.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("Type");

        // Only the exact strings "注册" and "手机快捷登录" select special modes. Every other value falls
        // to default, which labels the button "下一步" and leads to the change-password flow in
        // onClick.
        switch (type) {
            case "注册":
                phonenumber.setHint("请输入手机号或邮箱");
                btnLoginRegister.setText("注册");
                break;
            case "手机快捷登录":
                phonenumber.setHint("请输入手机号");
                btnLoginRegister.setText("登录");
                // The shouldgone row stays visible only in registration mode; both other modes
                // hide it.
                shouldgone.setVisibility(View.GONE);
                break;
            default:
                phonenumber.setHint("请输入手机号或邮箱");
                btnLoginRegister.setText("下一步");
                shouldgone.setVisibility(View.GONE);
                break;
        }
        // Runs after ButterKnife.bind, so toolbar and title are already assigned.
        initToolBar();
    }

    private void initToolBar() {
        if (toolbar != null) {
            // Blanking the built-in title leaves the title TextView, filled with type, as the only
            // visible heading.
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText(type);
    }

    @OnClick({R.id.back, R.id.getcode, R.id.btn_login_register, R.id.signin_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getcode:
                // Raw field text, untrimmed, checked separately for each mode below.
                String getcodeText = phonenumber.getText().toString();
                switch (type) {
                    case "注册":
                        if (TextUtils.isEmpty(getcodeText)) {
                            UIUtils.makeToast(" 请填写正确的手机号或邮箱！");
                        } else {
                            // Text accepted by either UIUtils.isInteger or UIUtils.isEmail goes to
                            // getRegistCode. Anything else that is not empty, such as "abc", gets
                            // the same toast as empty input.
                            if (UIUtils.isInteger(getcodeText)) {
                                getRegistCode(getcodeText);
                            } else if (UIUtils.isEmail(getcodeText)) {
                                getRegistCode(getcodeText);
                            } else {
                                UIUtils.makeToast(" 请填写正确的手机号或邮箱！");
                            }
                        }
                        break;
                    case "手机快捷登录":
                        if (TextUtils.isEmpty(getcodeText)) {
                            UIUtils.makeToast(" 请填写正确的手机号！");
                        } else {
                            // Quick login only checks for empty input; any other text is sent to
                            // getLoginCode together with the facid string resource.
                            ApiClient.getApi().getLoginCode(getcodeText, getResources().getString(R.string.facid))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<Result>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // On a failed request the button gets its idle label
                                            // back and is enabled, so the user can retry.
                                            getcode.setEnabled(true);
                                            getcode.setText("获取验证码");
                                            HandleErrorsUtils.def(e);
                                        }

                                        @Override
                                        public void onNext(Result result) {
                                            if (result.isSuccess()) {
                                                // Disabling getcode and showing the remaining
                                                // seconds is left to the timer's ticks, not to this
                                                // callback.
                                                mCountDownTimer.start();
                                            } else {
                                                UIUtils.makeToast(result.getMessage());
                                                getcode.setEnabled(true);
                                                getcode.setText("获取验证码");
                                            }
                                        }
                                    });
                        }
                        break;
                    default:
                        if (TextUtils.isEmpty(getcodeText)) {
                            UIUtils.makeToast("请填写正确的手机号或邮箱！");
                        } else {
                            // Same numeric-or-email check as registration, but the code comes from
                            // the change-password endpoint.
                            if (UIUtils.isInteger(getcodeText)) {
                                getChangePsdCode(getcodeText);
                            } else if (UIUtils.isEmail(getcodeText)) {
                                getChangePsdCode(getcodeText);
                            } else {
                                UIUtils.makeToast("请填写正确的手机号或邮箱！");
                            }
                        }
                        break;

                }

                break;
            case R.id.btn_login_register:
                String code = verifyCode.getText().toString();
                // Mobile is trimmed, so input made only of spaces counts as empty and gets the
                // toast at the end of this branch. The code field is checked untrimmed.
                String mobile = phonenumber.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile)) {
                    if (!TextUtils.isEmpty(code)) {
                        // The same three keys are sent in all three modes; only the endpoint
                        // differs.
                        JSONObject params = new JSONObject();
                        try {
                            params.put("Mobile", mobile);
                            params.put("VerifyCode", code);
                            params.put("FacId", getResources().getString(R.string.facid));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        switch (type) {
                            case "注册":
                                showProgressDialog("正在注册...");
                                // The chain calls register on the io scheduler and keeps only a
                                // successful Result. It then fetches the user with getUserInfo and
                                // delivers the User on the main thread.
                                ApiClient.getApi().register(params)
                                        .subscribeOn(Schedulers.io())
                                        .filter(new Func1<Result, Boolean>() {
                                            @Override
                                            public Boolean call(final Result result) {
                                                // The ticket from result.getData() is stored here,
                                                // before flatMap calls getUserInfo, so it is already
                                                // in AppConfig when that request is made.
                                                if (result.isSuccess()) {
                                                    AppConfig.setTicket((String) result.getData());
                                                } else {
                                                    // This filter runs on the io thread, so the failure
                                                    // toast is handed to UIUtils.postTaskSafely instead
                                                    // of being shown directly.
                                                    UIUtils.postTaskSafely(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            UIUtils.makeToast(result.getMessage());
                                                        }
                                                    });
                                                }
                                                // Returning false drops the Result, so the chain
                                                // completes with no User, and neither getUserInfo
                                                // nor MyCallBack runs.
                                                return result.isSuccess();
                                            }
                                        }).flatMap(new Func1<Result, Observable<User>>() {
                                    @Override
                                    public Observable<User> call(Result result) {
                                        return ApiClient.getApi().getUserInfo();
                                    }
                                })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new MySubcriber<User>(getProgressDialog()) {
                                            @Override
                                            protected void MyCallBack(User user) {
                                                UIUtils.makeToast("注册成功!");
                                                AppConfig.setUserInfo(user);
                                                EventBus.getDefault().post(new UpdateUser());
                                                // For an email address the home screen is reached
                                                // only after the user confirms the dialog; a phone
                                                // number goes home at once.
                                                if (UIUtils.isEmail(mobile)) {
                                                    new AlertDialog(RegisterActivity.this).init().setTitle("提示")
                                                            .setMsg("请到邮箱获取登录密码！")
                                                            .setPositiveButton("确认", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    ActivityUtils.backHomeActivity();
                                                                }
                                                            })
                                                            .show();
                                                } else {
                                                    ActivityUtils.backHomeActivity();
                                                }
                                            }
                                        });
                                break;
                            case "手机快捷登录":
                                showProgressDialog("正在登录...");
                                // Same shape as registration: on success the ticket is stored
                                // before getUserInfo, and a failed Result ends the chain with a
                                // posted toast.
                                ApiClient.getApi().loginFast(params)
                                        .subscribeOn(Schedulers.io())
                                        .filter(new Func1<Result, Boolean>() {
                                            @Override
                                            public Boolean call(final Result result) {
                                                if (!result.isSuccess()) {
                                                    UIUtils.postTaskSafely(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            UIUtils.makeToast(result.getMessage());
                                                        }
                                                    });
                                                } else {
                                                    AppConfig.setTicket((String) result.getData());
                                                }
                                                return result.isSuccess();
                                            }
                                        }).flatMap(new Func1<Result, Observable<User>>() {
                                    @Override
                                    public Observable<User> call(Result result) {
                                        return ApiClient.getApi().getUserInfo();
                                    }
                                })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new MySubcriber<User>(getProgressDialog()) {
                                            @Override
                                            protected void MyCallBack(User user) {
                                                AppConfig.setUserInfo(user);
                                                EventBus.getDefault().post(new UpdateUser());
                                                // Result code 100 is set only after the user has
                                                // been saved. This lets the caller tell a finished
                                                // quick login apart from back or signin_login, which
                                                // close without a result.
                                                setResult(100);
                                                finish();
                                            }
                                        });
                                break;
                            default:
                                showProgressDialog("正在找回...");

                                // Password recovery has no filter step: the whole Result reaches
                                // MyCallBack on the main thread, which checks isSuccess itself.
                                ApiClient.getApi().changePsd(params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                                            @Override
                                            protected void MyCallBack(Result result) {
                                                if (result.isSuccess()) {
                                                    // On success result.getData() is cast to String and
                                                    // passed to ChangePasswordActivity under the "code"
                                                    // key.
                                                    ActivityUtils.startActivity(RegisterActivity.this, ChangePasswordActivity.class,
                                                            true, new HashMap<String, Object>() {
                                                                {
                                                                    put("code", (String) result.getData());
                                                                }
                                                            });
                                                } else {
                                                    UIUtils.makeToast(result.getMessage());
                                                }
                                            }
                                        });
                                break;

                        }
                    } else {
                        UIUtils.makeToast("请填写验证码！");
                    }
                } else {
                    UIUtils.makeToast("请填写正确的手机号或邮箱！");
                }
                break;
            // signin_login, like back, only closes this screen.
            case R.id.signin_login:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching getcode once the activity is destroyed.
        mCountDownTimer.cancel();
    }

    /**
     * One timer is shared by all modes: 60000 ms in total, with a tick every 1000 ms. It is built
     * with the activity object but only touches getcode after start(), which runs once a code
     * request succeeds.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            getcode.setEnabled(false);
            // The cast applies before the division. At 59000 ms left, (int) 59000 / 1000 gives 59,
            // which fills the get_verification_code_wait format string.
            getcode.setText(getString(R.string.get_verification_code_wait, (int) millisUntilFinished / 1000));
        }

        public void onFinish() {
            // After the countdown the button is enabled again with the idle label, the same text
            // the error paths restore.
            getcode.setEnabled(true);
            getcode.setText("获取验证码");
        }
    };

    /**
     * Requests a registration code for a phone number or email, sent with the facid string
     * resource. The request runs on the io scheduler and the Result is handled on the main thread.
     */
    private void getRegistCode(final String phone) {
        ApiClient.getApi().getRegistCode(phone, getResources().getString(R.string.facid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getcode.setEnabled(true);
                        getcode.setText("获取验证码");
                        HandleErrorsUtils.def(e);
                    }

                    @Override
                    public void onNext(Result result) {
                        if (result.isSuccess()) {
                            mCountDownTimer.start();
                            // An email address also gets a dialog telling the user to look in the
                            // mailbox; its confirm listener is empty.
                            if (UIUtils.isEmail(phone)) {
                                new AlertDialog(RegisterActivity.this).init().setTitle("提示")
                                        .setMsg("请到邮箱获取验证码！")
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        })
                                        .show();
                            }
                        } else {
                            // A failed Result shows the server message and restores the button, as
                            // onError does.
                            UIUtils.makeToast(result.getMessage());
                            getcode.setEnabled(true);
                            getcode.setText("获取验证码");
                        }
                    }
                });
    }

    /**
     * Same as getRegistCode, except that the code comes from getChangePsdCode; only the default
     * mode calls it.
     */
    private void getChangePsdCode(final String phone) {
        ApiClient.getApi().getChangePsdCode(phone, getResources().getString(R.string.facid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getcode.setEnabled(true);
                        getcode.setText("获取验证码");
                        HandleErrorsUtils.def(e);
                    }

                    @Override
                    public void onNext(Result result) {
                        if (result.isSuccess()) {
                            mCountDownTimer.start();
                            if (UIUtils.isEmail(phone)) {
                                new AlertDialog(RegisterActivity.this).init().setTitle("提示")
                                        .setMsg("请到邮箱获取验证码！")
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        })
                                        .show();
                            }
                        } else {
                            UIUtils.makeToast(result.getMessage());
                            getcode.setEnabled(true);
                            getcode.setText("获取验证码");
                        }
                    }
                });
    }
}
