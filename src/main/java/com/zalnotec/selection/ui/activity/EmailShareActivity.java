/*
 * Lets the user email a product's files. The screen is filled in from intent extras, and a
 * template fetched from the API is filled with the logged-in user's details. The Send button posts
 * the recipient, subject, body, product identifiers and chosen file format. onCreate binds the
 * views, styles the toolbar and then runs initDatas, so the product fields are set before the
 * template callback reads them. A successful send is recorded in ReceiverHistory, and the history
 * screen started with request code 100 returns a chosen recipient through onActivityResult.
 */
package com.zalnotec.selection.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.bean.ReceiverHistory;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.bean.User;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmailShareActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.receiver)
    EditText receiver;
    @BindView(R.id.form)
    TextView form;
    @BindView(R.id.topic)
    EditText topic;
    @BindView(R.id.contet)
    EditText contet;
    @BindView(R.id.attachment)
    TextView attachment;
    /**
     * The product fields are read once in initDatas from intent extras. The code and name feed the
     * subject, the attachment label and the template, while productId only goes into the send
     * request.
     */
    private String productName;
    private String productId;
    private String productCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_share);
        // Binding has to come before initViews and initDatas, because every annotated view field
        // is null until it runs.
        ButterKnife.bind(this);
        initViews();
        initDatas();
    }

    private void initViews() {
        if (toolbar != null)
            toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText("邮件分享");
        right.setText("发送");
        // The right-hand toolbar text becomes the visible, blue-styled Send button that the click
        // handler listens for.
        right.setBackground(getResources().getDrawable(R.drawable.bg_bt_radius_blue));
        right.setTextColor(getResources().getColor(R.color.white));
        right.setVisibility(View.VISIBLE);
    }

    private void initDatas() {
        productName = getIntent().getStringExtra("ProductName");
        productId = getIntent().getStringExtra("ProductId");
        productCode = getIntent().getStringExtra("ProductCode");
        // For code "A100" and name "Valve" the subject becomes "A100(Valve)" and the attachment
        // label "A100.zip". The label is only displayed: the send request carries ProductCode and
        // FileType instead.
        topic.setText(String.format("%s(%s)", productCode, productName));
        attachment.setText(String.format("%s.zip", productCode));
        // STP is the default format and is also the first picker entry, so the picker opens on it.
        form.setText("STP");
        getEmailTemplate();
    }

    private void getEmailTemplate() {
        // The same progress dialog is handed to the subscriber, so the dialog and the request are
        // tied together.
        showProgressDialog();
        ApiClient.getApi().getEmailTemplate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(Result result) {
                        if (result.isSuccess()) {
                            // On success the data is expected to be the raw template string with
                            // the placeholder tokens still in it.
                            String emailTempalte = (String) result.getData();
                            User userInfo = AppConfig.getUserInfo();
                            // Without stored user info the body stays empty and the template is
                            // not applied.
                            if (userInfo == null) return;
                            // String.replace swaps every occurrence of each token. The name falls
                            // back to the mobile number when there is no nickname, and a missing
                            // mobile becomes an empty string.
                            emailTempalte = emailTempalte
                                    .replace("<@Name>", userInfo.getNickname() == null ? userInfo.getMobile() : userInfo.getNickname())
                                    .replace("<@ProductNo>", productCode)
                                    .replace("<@ProductName>", productName)
                                    .replace("<@Mobile>", userInfo.getMobile() == null ? "" : userInfo.getMobile());
                            contet.setText(emailTempalte);
                        } else {
                            UIUtils.makeToast(result.getMessage());
                        }
                    }
                });
    }

    /**
     * One handler serves four views, and the binding class routes their clicks here.
     */
    @OnClick({R.id.back, R.id.right, R.id.history_receiver, R.id.chose_form})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.chose_form:
                // The picker preselects whatever format is currently shown, and a pick only
                // updates the label. The format is read again at send time.
                String[] titles = new String[]{"STP", "STL", "IGES", "SAB"
                        , "SAT", "X_B", "X_T", "DWG"};
                OptionPicker picker = new OptionPicker(this, titles);
                picker.setSelectedItem(form.getText().toString());
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        form.setText(item);
                    }
                });
                picker.show();
                break;
            case R.id.history_receiver:
                // Request code 100 must match the check in onActivityResult for the chosen
                // receiver to come back.
                ActivityUtils.startActivity(this, HistoryReceiverActivity.class, new HashMap<String, Object>(), 100);
                break;
            case R.id.right:
                // The field is final so the callback can reuse it for the history lookup. Only
                // emptiness is checked, and the single address is wrapped in an array because
                // EMails is a list.
                final String receiverStr = receiver.getText().toString();
                if (receiverStr.isEmpty()) {
                    UIUtils.makeToast("请输入收件人！");
                    return;
                }
                JSONObject params = new JSONObject();
                JSONArray array = new JSONArray();
                array.put(receiverStr);
                try {
                    params.put("Title", topic.getText().toString());
                    params.put("EMails", array);
                    params.put("Content", contet.getText().toString());
                    params.put("ProductId", productId);
                    params.put("ProductCode", productCode);
                    params.put("FileType", form.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getApi().sendEmail(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MySubcriber<Result>() {
                            @Override
                            protected void MyCallBack(Result result) {
                                if (result.isSuccess()) {
                                    // History is matched on the exact receiver text. A new address
                                    // is saved with the current time, while an existing one only
                                    // has the first match's time refreshed, so repeats do not
                                    // create duplicates.
                                    List<ReceiverHistory> receiverHistories = ReceiverHistory.listByField("text = ?", receiverStr);
                                    if (receiverHistories.size() == 0) {
                                        ReceiverHistory history = new ReceiverHistory();
                                        history.setText(receiverStr);
                                        history.setCreat_time(System.currentTimeMillis());
                                        history.save();
                                    } else {
                                        receiverHistories.get(0).setCreat_time(System.currentTimeMillis());
                                        receiverHistories.get(0).save();
                                    }
                                    // The dialog either opens EmailActivity to see the send
                                    // results or finishes this screen.
                                    new AlertDialog.Builder(EmailShareActivity.this)
                                            .setMessage("邮件发送申请已提交!")
                                            .setPositiveButton("查看发送结果", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    ActivityUtils.startActivity(EmailShareActivity.this, EmailActivity.class, true);
                                                }
                                            })
                                            .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    finish();
                                                }
                                            })
                                            .show();
                                } else {
                                    UIUtils.makeToast(result.getMessage());
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The receiver field is filled only when the history screen returns RESULT_OK for request
        // 100, using its "Receiver" extra.
        if (resultCode == RESULT_OK && requestCode == 100) {
            receiver.setText(data.getStringExtra("Receiver"));
        }
    }
}
