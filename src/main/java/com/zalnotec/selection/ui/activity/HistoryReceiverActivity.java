/*
 * Shows the stored receiver history entries in a list and returns the tapped one to the calling
 * activity as the "Receiver" extra with RESULT_OK. The toolbar's right text view is turned into a
 * clear action. It empties the stored table, reloads the now-empty list and hands that list to the
 * adapter.
 */
package com.zalnotec.selection.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotec.selection.R;
import com.zalnotec.selection.bean.ReceiverHistory;
import com.zalnotec.selection.ui.base.BaseActivity;

import java.util.List;

public class HistoryReceiverActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private DataAdapter adapter;

    /**
     * The same list instance the adapter shows, so a tapped position indexes straight into it. It
     * is replaced after the table is cleared.
     */
    private List<ReceiverHistory> historyList;

    /**
     * Created along with the activity on the main thread, so posted work runs on that thread.
     */
    private Handler handler = new Handler();

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.right)
    TextView right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_receiver);
        ButterKnife.bind(this);
        right.setVisibility(View.VISIBLE);
        right.setText("清空");
        historyList = ReceiverHistory.listAll();
        adapter = new DataAdapter(R.layout.item_history_receiver, historyList);
        adapter.setOnRecyclerViewItemClickListener(this);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent();
        // The caller reads the entry's text from the result Intent under the "Receiver" key.
        intent.putExtra("Receiver", historyList.get(position).getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.back, R.id.right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                ReceiverHistory.clearTable();
                historyList = ReceiverHistory.listAll();
                // Posting defers the adapter swap to a later pass of the main looper instead of
                // running it inside the click dispatch.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setNewData(historyList);
                    }
                });
                break;
        }
    }

    private class DataAdapter extends BaseQuickAdapter<ReceiverHistory> {
        DataAdapter(int layoutResId, List<ReceiverHistory> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReceiverHistory item) {
            // Each row shows only the entry's text, in the receiver view.
            helper.setText(R.id.receiver, item.getText());
        }
    }


}
