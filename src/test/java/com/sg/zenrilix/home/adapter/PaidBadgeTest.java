/*
 * Checks that the effect grid's adapter shows the badge image on an item only for some isfree
 * values: isfree 2 gets a visible badge and isfree 1 gets none. A real RecyclerView inside a
 * Robolectric activity gets the adapter and two effects. One forced measure and layout pass then
 * gives both rows bound view holders to inspect.
 */
package com.sg.zenrilix.home.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sg.zenrilix.R;
import com.sg.zenrilix.home.bean.EffectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PaidBadgeTest {

    /**
     * Builds a bare effect that carries only the name and the isfree flag the badge depends on.
     */
    private static EffectBean effect(String name, int isfree) {
        EffectBean effect = new EffectBean();
        effect.setName(name);
        effect.setIsfree(isfree);
        return effect;
    }

    /**
     * Reads the badge's visibility from the bound item; the holder is null, and this call throws,
     * if that position was not laid out.
     */
    private static int badge(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView).getVisibility();
    }

    @Test
    public void anUnpaidUserSeesTheBadgeOnPaidEffectsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        PullToRefreshAdapter<EffectBean> adapter = new PullToRefreshAdapter<>();
        list.setAdapter(adapter);
        adapter.setNewData(new ArrayList<>(Arrays.asList(effect("Pink hair", 2), effect("Braids", 1))));
        // Exact specs of 720 by 4000 leave room for both items, so layout binds positions 0 and 1
        // before the assertions run.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        assertEquals(View.VISIBLE, badge(list, 0));
        assertEquals(View.GONE, badge(list, 1));
    }
}
