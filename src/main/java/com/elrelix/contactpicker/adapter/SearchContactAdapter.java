/*
 * Lists search results as plain name rows, reusing the contact row layout with its section header
 * always hidden.
 */
package com.elrelix.contactpicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorrenix.salemgr.R;
import com.elrelix.contactpicker.entity.Contact;

import java.util.List;

/**
 * Lists the contacts that match a search, by name only (no letter headers).
 */
public class SearchContactAdapter extends ArrayAdapter<Contact> {

    private int resource;

    public SearchContactAdapter(Context context, int resource, List<Contact> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // The header is hidden on every call because the row layout carries one and a search
        // result never fills it.
        convertView.findViewById(R.id.tv_section).setVisibility(View.GONE);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        // getItem is ArrayAdapter's own, so the list passed to the constructor supplies the
        // contacts.
        tvName.setText(getItem(position).getName());
        return convertView;
    }
}
