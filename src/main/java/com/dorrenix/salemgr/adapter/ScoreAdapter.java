/*
 * Binds each map in the list to a leaderboard row showing its rank, name and score. The rank is
 * not read from the data; it comes from the row's place in the list. The view is inflated from
 * cell_score once, and its TextViews are then cached in a ViewHolder tag for recycling.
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
 * 榜单: a row of user/getScoreList res1 or res2 (name, score), ranked by its position.
 */
public class ScoreAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List listData = null;

    public ScoreAdapter(Context context, List listData)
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
            convertView = this.mInflater.inflate(R.layout.cell_score, null);
            holder.tvRank  = (TextView)convertView.findViewById(R.id.tvRank);
            holder.tvName  = (TextView)convertView.findViewById(R.id.tvName);
            holder.tvScore  = (TextView)convertView.findViewById(R.id.tvScore);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        // The row's name and score come from this map; only the rank is taken from position.
        Map map = (Map)this.listData.get(position);

        // The server sends the list in ranking order, so the rank is the row number.
        holder.tvRank.setText("" + (position + 1));
        // A missing or null name or score makes toString throw NullPointerException.
        holder.tvName.setText(map.get("name").toString());
        // The score is shown as toString gives it, so an Integer 95 reads "95" and a Double reads
        // "95.0".
        holder.tvScore.setText(map.get("score").toString());
        return convertView;
    }

    public final class ViewHolder
    {
        public TextView tvRank;
        public TextView tvName;
        public TextView tvScore;
    }
}
