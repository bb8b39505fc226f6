/*
 * Binds each map in the list to a four-field row: title, product name, creation date and a Chinese
 * label for the request state. Like the other adapters, it inflates cell_download only for a fresh
 * view and keeps the four TextViews in a ViewHolder tag for reuse. The list is kept as the same
 * object that was passed in, so getCount reports its size at each call.
 */
package com.dorrenix.salemgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrenix.salemgr.R;

import java.util.List;
import java.util.Map;

/**
 * 下载记录: a row of doc/getDownloadList (title, productName, createDate of the request and its
 * reqDownState).
 */
public class DownloadAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List listData = null;

    public DownloadAdapter(Context context, List listData)
    {
        this.mInflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    public int getCount()
    {
        return listData.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means the ListView has no recycled row to give, so the layout and its
        // lookups are done once here.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.cell_download, null);
            holder.tvTitle  = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.tvProductName  = (TextView)convertView.findViewById(R.id.tvProductName);
            holder.tvCreateDate  = (TextView)convertView.findViewById(R.id.tvCreateDate);
            holder.tvState  = (TextView)convertView.findViewById(R.id.tvState);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        Map map = (Map)this.listData.get(position);

        // Each key must hold a non-null value, or toString throws NullPointerException before the
        // row is returned.
        holder.tvTitle.setText(map.get("title").toString());
        holder.tvProductName.setText(map.get("productName").toString());
        holder.tvCreateDate.setText(map.get("createDate").toString());

        // reqDownState as in PdfActivity and PPTActivity: 1 审核中, 2 允许下载, 3 不允许下载
        String state = map.get("reqDownState").toString();
        // The state is compared as text, so an Integer 2 prints as "2" and matches, while a Double
        // 2.0 prints as "2.0" and matches none; a value outside 1, 2 and 3 sets no text.
        if("1".equals(state)) {
            holder.tvState.setText("审核中");
        }
        else if("2".equals(state)) {
            holder.tvState.setText("允许下载");
        }
        else if("3".equals(state)) {
            holder.tvState.setText("不允许下载");
        }
        return convertView;
    }

    public final class ViewHolder
    {
        public TextView tvTitle;
        public TextView tvProductName;
        public TextView tvCreateDate;
        public TextView tvState;
    }
}
