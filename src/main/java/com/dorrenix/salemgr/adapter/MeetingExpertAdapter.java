/*
 * Lists expert maps as rows of cell_meeting_expert showing name and post, with one button per row
 * that opens ExpertAppointmentActivity. The meeting id and isOverdue flag are fixed at
 * construction and shared by every row. The expert and appointment ids come from the row's own
 * map, read when the button is clicked. Rows are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.dorrenix.salemgr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.ui.ExpertAppointmentActivity;

import java.util.List;
import java.util.Map;

public class MeetingExpertAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List listData = null;
    private Context context;
    String meetingId = "";
    /**
     * Defaults to 1, but the constructor always overwrites it; it is passed on unchanged as the
     * isOverdue extra.
     */
    int isOverdue = 1;

    public MeetingExpertAdapter(Context context, List listData, String meetingId, int isOverdue)
    {
        this.mInflater = LayoutInflater.from(context);
        this.listData = listData;
        this.context  = context;
        this.meetingId = meetingId;
        this.isOverdue = isOverdue;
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
        MeetingExpertAdapter.ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.cell_meeting_expert, null);
            holder.tvName  = (TextView)convertView.findViewById(R.id.tvName);
            holder.tvPost  = (TextView)convertView.findViewById(R.id.tvPost);
            holder.lyBtn1  = convertView.findViewById(R.id.lyBtn1);

            convertView.setTag(holder);
        }
        else
            holder = (MeetingExpertAdapter.ViewHolder)convertView.getTag();

        // Final so the click listener below can capture this row's map. The listener is replaced
        // on every bind, so a recycled row opens the item it currently shows.
        final Map map = (Map)this.listData.get(position);

        holder.tvName.setText(map.get("name").toString());
        holder.tvPost.setText(map.get("post").toString());

        holder.lyBtn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // appointmentId and expertId are read only at click time, so a missing key throws
                // on the click rather than while binding.
                String appointmentId = map.get("appointmentId").toString();
                String expertId      = map.get("expertId").toString();
                // The constructor's context must be an Activity, because the launch below casts it
                // to call startActivityForResult; any other Context type throws ClassCastException
                // on click. The result comes back to that Activity under request code 255.
                Intent intent = new Intent(context,ExpertAppointmentActivity.class);
                intent.putExtra("meetingId",meetingId);
                intent.putExtra("expertId",expertId);
                intent.putExtra("appointmentId", appointmentId);
                intent.putExtra("isOverdue", isOverdue);
                ((Activity) context).startActivityForResult(intent,255);
            }
        });

        return convertView;
    }

    public final class ViewHolder
    {
        public TextView tvName;
        public TextView tvPost;
        public View lyBtn1;
    }
}
