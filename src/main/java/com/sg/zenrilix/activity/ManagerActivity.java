/*
 * Inflates the manager layout and keeps references to its two RecyclerViews. loadData has an empty
 * body, so no adapter or items are attached.
 */
package com.sg.zenrilix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.zenrilix.R;

public class ManagerActivity extends AppCompatActivity {
    private RecyclerView recyclerViewPrimary;
    private RecyclerView recyclerViewSecondary;

    private void initViews() {
        recyclerViewPrimary = findViewById(R.id.rv_manager_list);
        recyclerViewSecondary = findViewById(R.id.rv_manager_group);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        // Must run after setContentView; before that, findViewById finds nothing in this activity.
        initViews();
        loadData();
    }
    private void loadData() {
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
