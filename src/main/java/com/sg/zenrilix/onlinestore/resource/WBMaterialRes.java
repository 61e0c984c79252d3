/*
 * Holds one store material: its catalogue flags and links, plus three local paths that tie it to
 * disk. contentDownFilePath is where downloadFileOnlineRes saves the zip, and contentFilePath is
 * the folder it unpacks into. isContentExist looks at that folder to tell whether it holds
 * anything.
 */
package com.sg.zenrilix.onlinestore.resource;

import android.content.Context;

import java.io.File;

import download.DownloadTask;

/**
 * One material of the online store: its catalogue fields and the folder its zip unpacks into.
 */
public class WBMaterialRes {
    /**
     * The fields from uniqid to g_id carry the names of a catalogue entry in MaterialGroupJsonRes,
     * and those from id to desc the names of its material.
     */
    private String uniqid;
    private int position;
    private int is_lock;
    private int is_hot;
    private int is_new;
    private int is_rec;
    private int is_m_banner;
    private int is_h_banner;
    private int is_h_cell;
    private int is_paid;
    private int sort_num;
    private String min_version;
    private String max_version;
    private String update_time;
    private String g_id;
    private String id;
    private String name;
    private String icon;
    private String image;
    private String banner;
    private String data_zip;
    private int data_size;
    private String desc;
    /**
     * Local paths; none is set until its setter is called, and both the download and
     * isContentExist need theirs.
     */
    private String rootFileName;
    private String contentFilePath;
    private String contentDownFilePath;
    private String desiconFilePath;

    /**
     * True once the content folder holds the unpacked material.
     */
    public boolean isContentExist() {
        // A null path is caught here because the File constructor throws on it; list() gives null
        // for a missing folder or for one that is not a directory, so any of these, or an empty
        // folder, counts as absent.
        String[] files = contentFilePath == null ? null : new File(contentFilePath).list();
        // A single file of any kind is enough for true; the contents are not checked.
        return files != null && files.length > 0;
    }

    /**
     * Downloads the zip to contentDownFilePath and unpacks it into the content folder; progress (percent) and
     * the result (Boolean.TRUE) or onFailed arrive on the main thread.
     */
    public void downloadFileOnlineRes(Context context, DownloadTask.DownloadListener callback) {
        // The task takes the zip link, the target file for the download and the unpack folder, and
        // starts at once; each call starts another task.
        new DownloadTask(data_zip, new File(contentDownFilePath), contentFilePath, callback).execute();
    }

    public String getMin_version() { return min_version; }
    public String getIcon() { return icon; }
    public String getName() { return name; }
    public String getContentFilePath() { return contentFilePath; }
    public String getDesiconFilePath() { return desiconFilePath; }

    public void setUniqid(String uniqid) { this.uniqid = uniqid; }
    public void setPosition(int position) { this.position = position; }
    public void setIs_lock(int is_lock) { this.is_lock = is_lock; }
    public void setIs_hot(int is_hot) { this.is_hot = is_hot; }
    public void setIs_new(int is_new) { this.is_new = is_new; }
    public void setIs_rec(int is_rec) { this.is_rec = is_rec; }
    public void setIs_m_banner(int is_m_banner) { this.is_m_banner = is_m_banner; }
    public void setIs_h_banner(int is_h_banner) { this.is_h_banner = is_h_banner; }
    public void setIs_h_cell(int is_h_cell) { this.is_h_cell = is_h_cell; }
    public void setIs_paid(int is_paid) { this.is_paid = is_paid; }
    public void setSort_num(int sort_num) { this.sort_num = sort_num; }
    public void setMin_version(String min_version) { this.min_version = min_version; }
    public void setMax_version(String max_version) { this.max_version = max_version; }
    public void setUpdate_time(String update_time) { this.update_time = update_time; }
    public void setG_id(String g_id) { this.g_id = g_id; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setIcon(String icon) { this.icon = icon; }
    public void setImage(String image) { this.image = image; }
    public void setBanner(String banner) { this.banner = banner; }
    public void setData_zip(String data_zip) { this.data_zip = data_zip; }
    public void setData_size(int data_size) { this.data_size = data_size; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setRootFileName(String rootFileName) { this.rootFileName = rootFileName; }
    public void setContentFilePath(String contentFilePath) { this.contentFilePath = contentFilePath; }
    public void setContentDownFilePath(String contentDownFilePath) { this.contentDownFilePath = contentDownFilePath; }
    public void setDesiconFilePath(String desiconFilePath) { this.desiconFilePath = desiconFilePath; }
}
