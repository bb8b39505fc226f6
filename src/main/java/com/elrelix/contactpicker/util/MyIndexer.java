/*
 * Groups a contact list into sections by phonebook label and maps between item positions and
 * section indices. The constructor walks the list once and starts a new section whenever the label
 * differs from the previous item's. For each label to form a single section, the input must
 * therefore already be sorted by label. Both lookups then add up section sizes in order.
 */
package com.elrelix.contactpicker.util;

import com.elrelix.contactpicker.entity.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIndexer {

    /**
     * Holds the sections in input order, each a Map with a "pinyinName" label and an "array" of
     * its contacts.
     */
    List list = null;
    List listResult = new ArrayList();

    public MyIndexer(List list) {
        this.list = list;

        List listData = null;
        String lastPinyinName = "";
        for (int i = 0; i < list.size(); i++) {
            Contact contact = (Contact) list.get(i);
            String pinyinName = contact.getPhonebookLabel();

            // A label change closes the previous section. The first item only opens one, since
            // listData is still null.
            if (!pinyinName.equals(lastPinyinName)) {
                if (listData != null) {
                    Map map = new HashMap();
                    map.put("pinyinName", lastPinyinName);
                    map.put("array", listData);
                    listResult.add(map);

                }
                listData = new ArrayList();
            }
            listData.add(contact);
            lastPinyinName = pinyinName;
        }

        // The last section is never closed inside the loop, so it is added here; an empty list
        // adds no section.
        if (listData != null && listData.size() > 0) {
            Map map = new HashMap();
            map.put("pinyinName", lastPinyinName);
            map.put("array", listData);
            listResult.add(map);
        }
    }

    /**
     * Example: with sections of sizes 3 and 2, positions 0–2 give 0, positions 3–4 give 1, and 5
     * or a negative position gives -1.
     */
    public int getSectionForPosition(int position) {
        int n = 0;
        for (int i = 0; i < listResult.size(); i++) {
            List array = (List) ((Map) listResult.get(i)).get("array");
            int nn = n + array.size();
            if (position >= n && position < nn) {
                return i;
            }
            n += array.size();

        }
        return -1;
    }

    /**
     * With the same sizes 3 and 2, the sections start at 0 and 3; an index outside 0..size-1 gives
     * -1.
     */
    public int getPositionForSection(int sectionIndex) {
        int n = 0;
        for (int i = 0; i < listResult.size(); i++) {
            List array = (List) ((Map) listResult.get(i)).get("array");

            if (i == sectionIndex) {
                return n;
            }
            n += array.size();
        }

        return -1;
    }

}
