/*
 * Maps the store catalogue's JSON into plain objects: a list of groups, each with a list of
 * entries, each entry wrapping one material. The public fields share the JSON keys' names, so a
 * field-matching JSON mapper can fill them. The getters return the same objects without copying.
 */
package com.sg.zenrilix.params;

import java.util.List;

/**
 * The hairstyle store's catalogue: {"data":[group {name, icon, gender, conf:[entry {…, material}]}]}.
 */
public class MaterialGroupJsonRes {
    /**
     * Stays null when the document has no data array, so iterating over it needs a check.
     */
    public List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        public String name;
        public String icon;
        /**
         * The gender is kept as the raw string.
         */
        public String gender;
        /**
         * The entries of this group; null when the key is absent.
         */
        public List<ConfBean> conf;

        public String getName() { return name; }
        public String getIcon() { return icon; }
        public String getGender() { return gender; }
        public List<ConfBean> getConf() { return conf; }

        public static class ConfBean {
            public String uniqid;
            public int position;
            /**
             * The is_ flags keep the raw JSON numbers; nothing here turns them into booleans.
             */
            public int is_lock;
            public int is_hot;
            public int is_new;
            public int is_rec;
            public int is_m_banner;
            public int is_h_banner;
            public int is_h_cell;
            public int is_paid;
            public int sort_num;
            /**
             * The version bounds and the update time stay strings and are not compared here.
             */
            public String min_version;
            public String max_version;
            public String update_time;
            public String g_id;
            /**
             * The material behind this entry; its fields reappear on WBMaterialRes under the same
             * names.
             */
            public MaterialBean material;

            public String getUniqid() { return uniqid; }
            public int getPosition() { return position; }
            public int getIs_lock() { return is_lock; }
            public int getIs_hot() { return is_hot; }
            public int getIs_new() { return is_new; }
            public int getIs_rec() { return is_rec; }
            public int getIs_m_banner() { return is_m_banner; }
            public int getIs_h_banner() { return is_h_banner; }
            public int getIs_h_cell() { return is_h_cell; }
            public int getIs_paid() { return is_paid; }
            public int getSort_num() { return sort_num; }
            public String getMin_version() { return min_version; }
            public String getMax_version() { return max_version; }
            public String getUpdate_time() { return update_time; }
            public String getG_id() { return g_id; }
            public MaterialBean getMaterial() { return material; }

            public static class MaterialBean {
                public String id;
                public String name;
                public String icon;
                public String image;
                public String banner;
                /**
                 * The link to the material's zip; WBMaterialRes keeps a field of the same name as
                 * its download source.
                 */
                public String data_zip;
                public int data_size;
                public String desc;

                public String getId() { return id; }
                public String getName() { return name; }
                public String getIcon() { return icon; }
                public String getImage() { return image; }
                public String getBanner() { return banner; }
                public String getData_zip() { return data_zip; }
                public int getData_size() { return data_size; }
                public String getDesc() { return desc; }
            }
        }
    }
}
