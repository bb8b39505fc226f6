/*
 * Binds each map in the list to a message row showing its title, content and creation date. A row
 * is inflated from cell_message only when no recycled view is offered. Its three TextViews go into
 * a ViewHolder tag, so later calls for that view read them back instead of searching the layout
 * again.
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
 * 消息列表: a row of user/getMessageList (title, content, createDate).
 */
public class MessageAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List listData = null;

    public MessageAdapter(Context context, List listData)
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
        // Only a fresh view pays for inflate and findViewById; a reused one brings its holder in
        // the tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.cell_message, null);
            holder.tvTitle  = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.tvContent  = (TextView)convertView.findViewById(R.id.tvContent);
            holder.tvCreateDate  = (TextView)convertView.findViewById(R.id.tvCreateDate);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        Map map = (Map)this.listData.get(position);

        // The three keys must all map to non-null values, or toString throws NullPointerException.
        holder.tvTitle.setText(map.get("title").toString());
        holder.tvContent.setText(map.get("content").toString());
        holder.tvCreateDate.setText(map.get("createDate").toString());
        return convertView;
    }

    public final class ViewHolder
    {
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvCreateDate;
    }
}
