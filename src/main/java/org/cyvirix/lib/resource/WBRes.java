package org.cyvirix.lib.resource;

import android.content.Context;

/**
 * Base of the app's resource beans (material groups, products, materials): a name and the context
 * the resource works in.
 */
public class WBRes {

    /**
     * Where a resource's content or icon comes from.
     */
    public enum LocationType {
        ONLINE
    }

    protected Context context;
    private String name;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
