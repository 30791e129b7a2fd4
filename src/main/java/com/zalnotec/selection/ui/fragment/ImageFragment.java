/*
 * Shows a list of product images taken from HTML: on each UpdateImg event it URL-decodes either
 * the spec HTML or the size content, extracts image addresses with HtmlUtils.getSrc and swaps them
 * into the adapter. Each row loads its image as a bitmap and sizes itself to the row width, capped
 * at 1024dp, and tapping a row opens ShowImageActivity with that address. EventBus registration
 * runs from onCreateView to onDestroyView, so events are received only while the view exists.
 * lazyLoad hands the current srcList back to the adapter.
 */
package com.zalnotec.selection.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.zalnotec.selection.R;
import com.zalnotec.selection.adapter.CommonAdapter;
import com.zalnotec.selection.application.MyApplication;
import com.zalnotec.selection.bean.ProductDetailInfo;
import com.zalnotec.selection.event.UpdateImg;
import com.zalnotec.selection.holder.CommonViewHolder;
import com.zalnotec.selection.ui.activity.ShowImageActivity;
import com.zalnotec.selection.ui.base.BaseFragment;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.HtmlUtils;
import com.zalnotec.selection.utils.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示详情页的图片列表
 */
public class ImageFragment extends BaseFragment {
    /**
     * Each event replaces this list rather than changing it, so the adapter is handed the new
     * reference through setmDatas.
     */
    public List<String> srcList = new ArrayList<>();
    @BindView(R.id.lv_data)
    public ListView lvData;
    private CommonAdapter<String> listAdapter;
    private Unbinder unbinder;
    private Handler handler = new Handler();
    /**
     * 0: 显示详情页，1：显示产品尺寸页
     */
    private int status;

    /**
     * status is set on the instance rather than in an arguments Bundle; a fragment created any
     * other way keeps the default 0 and shows spec images.
     */
    public static ImageFragment newInstance(int status) {
        ImageFragment fragment = new ImageFragment();
        fragment.status = status;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with the application context and no parent.
        View view = View.inflate(MyApplication.getContext(), R.layout.fragment_image, null);
        //注册订阅者
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置图片列表。
        listAdapter = new CommonAdapter<String>(UIUtils.getContext(), srcList, R.layout.view_image) {
            @Override
            public void convert(CommonViewHolder holder, final String url) {
                // The custom ViewTarget sets both the size and the drawable itself, instead of
                // leaving Glide to fit the image.
                final ImageView imageView = holder.getView(R.id.img);
                //以Bitmap加载，按控件宽度等比计算图片高度
                Glide.with(ImageFragment.this.getContext())
                        .load(url)
                        .asBitmap()
                        .into(new ViewTarget<ImageView, Bitmap>(imageView) {
                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                BitmapDrawable bd = new BitmapDrawable(resource);
                                // The cap is 1024dp converted to pixels; for example, density 3
                                // gives 3072.
                                int maxHeight = dp2px(mContext, 1024);
                                // The height keeps the aspect ratio at the view's width. For
                                // example, a view 1080 wide and a 540x900 drawable give
                                // 1080/540*900 = 1800, under a 3072 cap, so 1800 is used. If the
                                // view has not been laid out yet, its width is 0 and so is the
                                // height.
                                final int thisHeight = (int) ((imageView.getWidth() / (float) bd.getMinimumWidth()) * bd.getMinimumHeight());
                                // 如果当前图片的高度小于最大的高度则显示本身大小的图片，否则显示最大的图片
                                int height = thisHeight <= maxHeight ? thisHeight : maxHeight;
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                                imageView.setImageDrawable(bd);
                            }
                        });
            }
        };
        lvData.setAdapter(listAdapter);
        // 跳转详情图片
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes srcList, the list last set by an event.
                ActivityUtils.startActivity(getActivity(), ShowImageActivity.class, new HashMap<String, Object>() {{
                    put("ImgUrl", srcList.get(position));
                }});
            }
        });


    }

    /**
     * dp 转 px
     *
     * @param context
     * @param dp
     * @return
     */
    public int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.8 before truncating rounds up any fraction above 0.2: at density 1.5, 1dp gives
        // 2.3, which becomes 2, and 3dp gives 5.3, which becomes 5.
        return (int) (dp * density + 0.8f);
    }


    @Subscribe
    public void onEventMainThread(UpdateImg event) {
        // Events without product details are ignored, and the current list stays.
        ProductDetailInfo product = event.getProductDetailInfo();
        if (product != null) {
            // If decoding throws, result stays empty and is still passed to getSrc.
            String result = "";
            try {
                // Status 0 decodes the product spec HTML; any other value uses the size charts, or
                // productSize when there are none.
                if (status == 0) {
                    //URL解码
                    result = URLDecoder.decode(product.getProductSpec(), "UTF-8");
                } else {
                    // 尺寸图列表不为空时拼接尺寸图
                    if (product.getSizeCharts().size() != 0) {
                        // Chart URLs are joined with no separator before one decode of the whole
                        // string.
                        StringBuilder sb = new StringBuilder();
                        for (ProductDetailInfo.SizeChartsBean bean : product.getSizeCharts()) {
                            sb.append(bean.getPrdSizeUrl());
                        }
                        //URL解码
                        result = URLDecoder.decode(sb.toString(), "UTF-8");
                    } else {
                        result = URLDecoder.decode(product.getProductSize(), "UTF-8");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 从HTML中提取图片地址
            srcList = HtmlUtils.getSrc(result);
            // The new list reaches the adapter first, and the refresh is then posted to the
            // handler's thread.
            listAdapter.setmDatas(srcList);
            handler.post(new Runnable() {
                public void run() {
                    listAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //注销订阅者
        EventBus.getDefault().unregister(this);
        // Unregistering happens with the view teardown, so no UpdateImg event reaches listAdapter
        // or lvData once they are unbound.
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        // Gives the adapter the latest srcList again and posts a refresh, so a page shown again
        // reflects events received meanwhile.
        listAdapter.setmDatas(srcList);
        handler.post(new Runnable() {
            public void run() {
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void lazyStop() {

    }
}
