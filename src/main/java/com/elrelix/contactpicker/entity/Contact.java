package com.elrelix.contactpicker.entity;

/**
 * One expert in the picker: id, display name, its pinyin and the index letter it is filed under.
 */
public class Contact {

    private String id;
    private String name;
    private String pinyinName;
    private String phonebookLabel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getPhonebookLabel() {
        return phonebookLabel;
    }

    public void setPhonebookLabel(String phonebookLabel) {
        this.phonebookLabel = phonebookLabel;
    }
}
