/*
 * Adapts a List<T> to an Android list widget that uses one row layout. The base class answers
 * count, item and id from the list. getView obtains a CommonViewHolder for that layout id and
 * passes it, with the row's item, to the subclass's convert, which must fill the row's views. The
 * list is held by reference, and the adapter never calls notifyDataSetChanged itself when the list
 * is read or replaced through getmDatas or setmDatas.
 */
package com.zalnotec.selection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnotec.selection.holder.CommonViewHolder;

import java.util.List;

/**
 * 通用adapter
 *
 * @param <T>
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    /**
     * 上下文
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * 数据集合
     */
    protected List<T> mDatas;
    /**
     * item视图的layout
     */
    private int layoutId;


    /**
     * 是否重复使用convertView
     */
    private boolean useConvertView = true;


    /**
     * 初始化
     *
     * @param context
     * @param mDatas
     * @param layoutId item视图的id
     */
    public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.layoutId = layoutId;
    }

    public CommonAdapter(Context context, List<T> mDatas, int layoutId, boolean useConvertView) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.layoutId = layoutId;
        this.useConvertView = useConvertView;
    }


    @Override
    public int getCount() {
        // A null list makes this throw, so callers should pass an empty list when there is no
        // data.
        return mDatas.size();
    }


    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a row slot and not an item: after a reorder, the same
        // id points at a different item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommonViewHolder viewHolder = CommonViewHolder.get(mContext, convertView, parent, layoutId, position, useConvertView);
        //TODO 注意:convert为抽象方法:所以委托给原生Adapter的事务由抽象方法来解决
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * 抽象方法,在其子类实现t和view之间的绑定（重要）
     *
     * @param helper
     * @param item
     */
    public abstract void convert(CommonViewHolder helper, T item);


    public List<T> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }


}
