/*
 * Lets the user rate the inquiry named by the "Id" intent extra. Five star images set a score from
 * 1 to 5, six checkboxes mark service items, and a text field takes free comments. onCreate binds
 * the views and then copies the checkboxes into mServiceEvaluate, which the submit branch of
 * onClick reads, so binding has to happen first. Submit builds a JSON body from the score, the
 * checked indices and the text, sends it through ApiClient, and closes the screen once the server
 * reports success.
 */
package com.zalnotec.selection.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluateActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.star_iv_1)
    ImageView starIv1;
    @BindView(R.id.star_iv_2)
    ImageView starIv2;
    @BindView(R.id.star_iv_3)
    ImageView starIv3;
    @BindView(R.id.star_iv_4)
    ImageView starIv4;
    @BindView(R.id.star_iv_5)
    ImageView starIv5;
    @BindView(R.id.score_tv)
    TextView scoreTv;
    @BindView(R.id.satisfaction_tv)
    TextView satisfactionTv;
    @BindView(R.id.ServiceEvaluate_1)
    CheckBox ServiceEvaluate1;
    @BindView(R.id.ServiceEvaluate_2)
    CheckBox ServiceEvaluate2;
    @BindView(R.id.ServiceEvaluate_3)
    CheckBox ServiceEvaluate3;
    @BindView(R.id.ServiceEvaluate_4)
    CheckBox ServiceEvaluate4;
    @BindView(R.id.ServiceEvaluate_5)
    CheckBox ServiceEvaluate5;
    @BindView(R.id.ServiceEvaluate_6)
    CheckBox ServiceEvaluate6;
    @BindView(R.id.EvaluateContext_et)
    EditText EvaluateContextEt;
    /**
     * Star level sent on submit. It stays 5 unless a star is tapped, and each star branch of
     * onClick overwrites it with that star's position.
     */
    private int score = 5;
    /**
     * Inquiry key read from the "Id" extra. If the extra is absent it is null, and org.json's put
     * then leaves InquiryId out of the request body.
     */
    private String id;
    /**
     * The six checkboxes in layout order, so an index here is the number sent in ServiceEvaluate.
     * initServiceEvaluate fills it; until then every slot is null.
     */
    public CheckBox[] mServiceEvaluate = new CheckBox[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("Id");
        initToolBar();
        initServiceEvaluate();
    }

    /**
     * 设置toolbar，title
     */
    private void initToolBar() {
        if (toolbar != null) {
            // An empty toolbar title keeps the action bar from showing its own label, which leaves
            // the title TextView as the only heading.
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText("服务评价");
    }

    /**
     * Fills mServiceEvaluate from the bound checkboxes.
     */
    private void initServiceEvaluate() {
        mServiceEvaluate[0] = ServiceEvaluate1;
        mServiceEvaluate[1] = ServiceEvaluate2;
        mServiceEvaluate[2] = ServiceEvaluate3;
        mServiceEvaluate[3] = ServiceEvaluate4;
        mServiceEvaluate[4] = ServiceEvaluate5;
        mServiceEvaluate[5] = ServiceEvaluate6;
    }

    /**
     * One handler for every bound click; the clicked view's id picks the branch.
     */
    @OnClick({R.id.back, R.id.remark_view_ensure, R.id.star_iv_1, R.id.star_iv_2, R.id.star_iv_3, R.id.star_iv_4, R.id.star_iv_5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.remark_view_ensure:
                JSONArray jsonArray = new JSONArray();
                // Collects the zero-based indices of the checked boxes. For example, boxes 1 and 3
                // checked give [0,2]; with none checked the array stays empty.
                for (int i = 0; i < 6; i++) {
                    //第i个checkbox被选中了
                    if (mServiceEvaluate[i].isChecked()) {
                        jsonArray.put(i);
                    }
                }
                String context = EvaluateContextEt.getText().toString();
                JSONObject object = new JSONObject();
                try {
                    object.put("InquiryId", id);
                    object.put("StarLevel", score);
                    // The array is put in as its string form, so the server receives the text
                    // "[0,2]" rather than a nested JSON array.
                    object.put("ServiceEvaluate", jsonArray.toString());
                    object.put("EvaluateContext", context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showProgressDialog("正在提交...");
                // The request runs on the IO scheduler and its result is delivered on the main
                // thread, where the toast and finish calls must run.
                ApiClient.getApi().commentOrder(object)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                            @Override
                            protected void MyCallBack(Result data) {
                                if (data.isSuccess()) {
                                    UIUtils.makeToast("评价成功!");
                                    finish();
                                } else {
                                    UIUtils.makeToast(data.getMessage());
                                }
                            }
                        });
                break;
            // Each star branch lights stars 1 through n with remark_star_l, dims the rest with
            // remark_star_d, and updates the score text, the satisfaction label and score
            // together. Tapping star 3, for example, gives three lit stars, "3分" and score 3.
            case R.id.star_iv_1:
                starIv1.setImageResource(R.drawable.remark_star_l);
                starIv2.setImageResource(R.drawable.remark_star_d);
                starIv3.setImageResource(R.drawable.remark_star_d);
                starIv4.setImageResource(R.drawable.remark_star_d);
                starIv5.setImageResource(R.drawable.remark_star_d);
                scoreTv.setText("1分");
                satisfactionTv.setText("不满意");
                score = 1;
                break;
            case R.id.star_iv_2:
                starIv1.setImageResource(R.drawable.remark_star_l);
                starIv2.setImageResource(R.drawable.remark_star_l);
                starIv3.setImageResource(R.drawable.remark_star_d);
                starIv4.setImageResource(R.drawable.remark_star_d);
                starIv5.setImageResource(R.drawable.remark_star_d);
                scoreTv.setText("2分");
                satisfactionTv.setText("一般");
                score = 2;
                break;
            case R.id.star_iv_3:
                starIv1.setImageResource(R.drawable.remark_star_l);
                starIv2.setImageResource(R.drawable.remark_star_l);
                starIv3.setImageResource(R.drawable.remark_star_l);
                starIv4.setImageResource(R.drawable.remark_star_d);
                starIv5.setImageResource(R.drawable.remark_star_d);
                scoreTv.setText("3分");
                satisfactionTv.setText("还不错");
                score = 3;
                break;
            case R.id.star_iv_4:
                starIv1.setImageResource(R.drawable.remark_star_l);
                starIv2.setImageResource(R.drawable.remark_star_l);
                starIv3.setImageResource(R.drawable.remark_star_l);
                starIv4.setImageResource(R.drawable.remark_star_l);
                starIv5.setImageResource(R.drawable.remark_star_d);
                scoreTv.setText("4分");
                satisfactionTv.setText("满意");
                score = 4;
                break;
            case R.id.star_iv_5:
                starIv1.setImageResource(R.drawable.remark_star_l);
                starIv2.setImageResource(R.drawable.remark_star_l);
                starIv3.setImageResource(R.drawable.remark_star_l);
                starIv4.setImageResource(R.drawable.remark_star_l);
                starIv5.setImageResource(R.drawable.remark_star_l);
                scoreTv.setText("5分");
                satisfactionTv.setText("非常满意");
                score = 5;
                break;
        }
    }

}
