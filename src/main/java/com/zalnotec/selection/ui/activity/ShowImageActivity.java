/*
 * Shows one image, loaded with Glide from the "ImgUrl" intent extra, under a toolbar titled 查看图片.
 * Both the back button and the image end the screen.
 */
package com.zalnotec.selection.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalnotec.selection.R;
import com.zalnotec.selection.ui.base.BaseActivity;

/**
 * 查看图片: the "ImgUrl" extra full screen; tapping the image closes the screen.
 */
public class ShowImageActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_image)
    ImageView ivImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ButterKnife.bind(this);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText("查看图片");
        // The extra is read once at creation; changing the image needs a new start of this
        // activity.
        Glide.with(this).load(getIntent().getStringExtra("ImgUrl")).into(ivImage);
    }

    /**
     * Both ids share one handler that only calls finish, so the handler never checks which view
     * was clicked.
     */
    @OnClick({R.id.back, R.id.iv_image})
    public void onClick(View view) {
        finish();
    }
}
