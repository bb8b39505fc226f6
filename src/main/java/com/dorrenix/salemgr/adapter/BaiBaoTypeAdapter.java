/*
 * Shows a list of maps as single-line rows, with each row's TextView filled from the map's value
 * under nameKey. getView inflates cell_baibao only when the ListView offers no view to reuse. It
 * caches the TextView in a ViewHolder stored as the view's tag, so recycled rows skip
 * findViewById. A subclass picks another key by assigning nameKey in its constructor.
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
 * 白皮书类别: a row of user/getBbTypeList (typeName); BaiBaoAdapter shows its papers the same way.
 */
public class BaiBaoTypeAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List listData = null;
    /**
     * getView reads this key for every row, so a subclass must set it before the list first draws.
     */
    protected String nameKey = "typeName";

    public BaiBaoTypeAdapter(Context context, List listData)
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
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.cell_baibao, null);
            holder.tvName  = (TextView)convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        Map map = (Map)this.listData.get(position);

        // Throws NullPointerException when the map has no value, or a null one, under nameKey.
        holder.tvName.setText(map.get(nameKey).toString());
        return convertView;
    }

    public final class ViewHolder
    {
        public TextView tvName;
    }
}
