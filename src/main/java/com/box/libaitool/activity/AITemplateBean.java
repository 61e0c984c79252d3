/*
 * Plain holder filled through setters; the getters return stored values unchanged, null for any
 * field never set. The title has a setter but no getter.
 */
package com.box.libaitool.activity;

import org.json.JSONArray;

/**
 * The AI template a result screen runs: its title and its AI type, or a list of types (one per regeneration).
 */
public class AITemplateBean {
    private String ai_title;
    private String ai_type;
    private JSONArray ai_types;

    public void setAi_title(String ai_title) {
        this.ai_title = ai_title;
    }

    public String getAi_type() {
        return ai_type;
    }

    public void setAi_type(String ai_type) {
        this.ai_type = ai_type;
    }

    public JSONArray getAi_types() {
        return ai_types;
    }

    public void setAi_types(JSONArray ai_types) {
        this.ai_types = ai_types;
    }
}
