/*
 * Shows question maps as rows of cell_question, each with a Q: title and a creation date. An
 * answer block appears only for answered questions. Rows are inflated once and their views cached
 * in a ViewHolder held in the view tag for reuse. The state value decides whether the two answer
 * layers are shown and filled.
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

public class QuestionAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List listData = null;

    public QuestionAdapter(Context context, List listData)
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
            convertView = this.mInflater.inflate(R.layout.cell_question, null);
            holder.tvTitle  = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.tvCreateDate  = (TextView)convertView.findViewById(R.id.tvCreateDate);
            holder.tvAnswer  = (TextView)convertView.findViewById(R.id.tvAnswer);
            holder.tvAnswerDate  = (TextView)convertView.findViewById(R.id.tvAnswerDate);
            holder.layerAnswer1  = convertView.findViewById(R.id.layerAnswer1);
            holder.layerAnswer2  = convertView.findViewById(R.id.layerAnswer2);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        // title, createDate and state must be present in each map. answer and answerDate are read
        // only in the answered branch, so unanswered items may omit them.
        Map map = (Map)this.listData.get(position);

        holder.tvTitle.setText("Q："+map.get("title").toString());
        holder.tvCreateDate.setText(map.get("createDate").toString());

        String state = map.get("state").toString();

        // state "2" means the question has been answered
        if("2".equals(state)) {
            holder.layerAnswer1.setVisibility(View.VISIBLE);
            holder.layerAnswer2.setVisibility(View.VISIBLE);

            holder.tvAnswer.setText("A："+map.get("answer").toString());
            holder.tvAnswerDate.setText(map.get("answerDate").toString());
        }
        else{
            // Hiding both layers matters on recycled rows, which may still show the answer of an
            // answered question bound earlier; that stale text stays in the hidden views.
            holder.layerAnswer1.setVisibility(View.GONE);
            holder.layerAnswer2.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final class ViewHolder
    {
        public TextView tvTitle;
        public TextView tvCreateDate;
        public TextView tvAnswer;
        public TextView tvAnswerDate;
        public View layerAnswer1;
        public View layerAnswer2;
    }
}
