/*
 * Inflates the online store layout and keeps references to its two RecyclerViews. loadData has an
 * empty body, so both lists stay without adapters or items.
 */
package com.sg.zenrilix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.zenrilix.R;

public class OnlineStoreActivity extends AppCompatActivity {
    private RecyclerView recyclerViewPrimary;
    private RecyclerView recyclerViewSecondary;

    private void initViews() {
        recyclerViewPrimary = findViewById(R.id.rv_store_group);
        recyclerViewSecondary = findViewById(R.id.rv_store_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinestore);
        // Must follow setContentView, because findViewById searches the inflated layout.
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
