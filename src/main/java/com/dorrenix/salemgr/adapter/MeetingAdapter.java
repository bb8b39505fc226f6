/*
 * Binds a list of meeting maps to rows of the cell_meeting layout. getView inflates a row once,
 * keeps its views in a ViewHolder stored as the view's tag, and on reuse takes the holder back
 * from the tag instead of looking the views up again. Each row shows a title, a meeting number and
 * a date line, and the canReq value picks which of two button areas is visible.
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

public class MeetingAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    /**
     * Raw list whose elements must be Maps: getCount returns its size and getView casts each
     * element, so a non-Map element throws ClassCastException.
     */
    private List listData = null;

    public MeetingAdapter(Context context, List listData)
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
        MeetingAdapter.ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.cell_meeting, null);
            holder.tvTitle  = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.tvDate  = (TextView)convertView.findViewById(R.id.tvDate);
            holder.tvNo  = (TextView)convertView.findViewById(R.id.tvNo);
            holder.lyBtn1  = convertView.findViewById(R.id.lyBtn1);
            holder.lyBtn2  = convertView.findViewById(R.id.lyBtn2);
            convertView.setTag(holder);
        }
        else
            holder = (MeetingAdapter.ViewHolder)convertView.getTag();

        // Every key read below must be present, because calling toString on the null value of a
        // missing key throws NullPointerException before any text is set.
        Map map = (Map)this.listData.get(position);

        String meetingNo = map.get("no").toString();
        String title = map.get("title").toString();
        String signUpEndDate = map.get("signUpEndDate").toString();
        String startDate = map.get("meetingDate").toString();
        String endDate = map.get("endDate").toString();
        int isOverdue = Integer.parseInt(map.get("isOverdue").toString());
        int canReq = Integer.parseInt(map.get("canReq").toString());

        holder.tvTitle.setText(title);
        holder.tvNo.setText("会议编号："+meetingNo);

        // Only the literal text null is replaced, so a row whose endDate prints as null shows the
        // range as S~无 for a start S.
        if(endDate==null || "null".equals(endDate)) {
            endDate = "无";
        }

        // canReq 0 shows only the date range; any other value also appends the signUpEndDate1
        // value after 报名截止, which prints as null if that key is absent.
        if(canReq==0){
            holder.tvDate.setText("会议时间："+startDate+"~"+endDate);
        }
        else{
            holder.tvDate.setText("会议时间："+startDate+"~"+endDate+" | 报名截止："+map.get("signUpEndDate1"));
        }

        // Both areas get an explicit visibility on every call, because a recycled row may still
        // carry the state set for another item.
        if(canReq==0){
            holder.lyBtn1.setVisibility(View.GONE);
            holder.lyBtn2.setVisibility(View.VISIBLE);
        }
        else{
            holder.lyBtn1.setVisibility(View.VISIBLE);
            holder.lyBtn2.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final class ViewHolder
    {
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvNo;
        public View lyBtn1;
        public View lyBtn2;
    }
}
