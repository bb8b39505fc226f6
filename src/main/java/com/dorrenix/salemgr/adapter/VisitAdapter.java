/*
 * Binds record maps to cell_visit rows, using a type given at construction that decides which
 * fields show and which key fills the attribute line. Visibility is set once, when a row is
 * inflated, while text is set on every bind from the row's map. Because an adapter's type never
 * changes, recycled rows keep the right visibility.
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

public class VisitAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List listData = null;
    /**
     * The code checks only for 2, 3 and 4; any other value shows every field and uses attrName for
     * the attribute line.
     */
    private int type = 0;

    public VisitAdapter(Context context, List listData,int type)
    {
        this.mInflater = LayoutInflater.from(context);
        this.listData = listData;
        this.type = type;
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
            convertView = this.mInflater.inflate(R.layout.cell_visit, null);
            holder.tvTitle  = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.tvProductName  = (TextView)convertView.findViewById(R.id.tvProductName);
            holder.tvPublishDate  = (TextView)convertView.findViewById(R.id.tvPublishDate);
            holder.tvValidDate = (TextView)convertView.findViewById(R.id.tvValidDate);
            holder.tvAttrName   = (TextView)convertView.findViewById(R.id.tvAttrName);
            holder.tvPublishDateLabel = (TextView)convertView.findViewById(R.id.tvPublishDateLabel);
            holder.tvValidDateLabel   = (TextView)convertView.findViewById(R.id.tvValidDateLabel);

            // Types 2 and 4 hide the valid date and its label, and type 3 also hides the product
            // name. Doing this only at inflation works because type is fixed for the adapter's
            // life.
            if(type==2||type==4) {
                holder.tvValidDate.setVisibility(View.GONE);
                holder.tvValidDateLabel.setVisibility(View.GONE);
            }
            if(type==3) {
                holder.tvValidDate.setVisibility(View.GONE);
                holder.tvValidDateLabel.setVisibility(View.GONE);
                holder.tvProductName.setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        // title, productName, publishDate, validDate and attrName are read for every type, even
        // when their views are hidden, so each map needs all of them to avoid a
        // NullPointerException.
        Map map = (Map)this.listData.get(position);

        holder.tvTitle.setText(map.get("title").toString());
        holder.tvProductName.setText(map.get("productName").toString());
        holder.tvPublishDate.setText(map.get("publishDate").toString());
        holder.tvValidDate.setText(map.get("validDate").toString());
        holder.tvAttrName.setText(map.get("attrName").toString());

        // Replaces the attribute text set just above: a type 3 row shows activeTypeName and a type
        // 4 row shows literatureName where attrName would be, so those keys are required for their
        // type.
        if(type==3) {
            holder.tvAttrName.setText(map.get("activeTypeName").toString());
        }
        if(type==4) {
            holder.tvAttrName.setText(map.get("literatureName").toString());
        }
        if(type==2) {
            holder.tvPublishDate.setText(map.get("publishDate").toString());
        }
        return convertView;
    }

    public final class ViewHolder
    {
        public TextView tvTitle;
        public TextView tvProductName;
        public TextView tvPublishDate;
        public TextView tvValidDate;
        public TextView tvAttrName;
        public TextView tvPublishDateLabel;
        public TextView tvValidDateLabel;
    }
}
