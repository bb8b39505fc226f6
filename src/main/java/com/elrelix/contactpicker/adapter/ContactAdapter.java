/*
 * Shows contacts in one list with a letter header at the start of each group, using the indexer to
 * find where the groups begin. Each row reuses the layout given to the constructor and shows or
 * hides its section TextView. The header's text comes from the contact's phonebook label.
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
import com.elrelix.contactpicker.util.MyIndexer;

import java.util.List;

/**
 * Lists contacts grouped by index letter: the first row of each group shows the letter above the
 * name.
 */
public class ContactAdapter extends ArrayAdapter<Contact> {

    private int resource;
    private MyIndexer mIndexer;

    public ContactAdapter(Context context, int resource, List<Contact> list, MyIndexer indexer) {
        super(context, resource, list);
        this.resource = resource;
        this.mIndexer = indexer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // No view holder is kept, so both lookups run on every call, for fresh and recycled rows
        // alike.
        TextView tvSection = (TextView) convertView.findViewById(R.id.tv_section);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        Contact contact = getItem(position);

        int section = mIndexer.getSectionForPosition(position);
        // The header shows only on a row that the indexer reports as its section's first; if
        // positions 3 to 5 share one section starting at 3, only row 3 shows the label.
        if (position == mIndexer.getPositionForSection(section)) {
            tvSection.setText(contact.getPhonebookLabel());
            tvSection.setVisibility(View.VISIBLE);
        } else {
            // The header must be hidden explicitly, because a recycled view may still show the
            // header from its earlier row.
            tvSection.setVisibility(View.GONE);
        }
        tvName.setText(contact.getName());
        return convertView;
    }
}
