/*
 * Shows two groups of tappable items, taken from the girls and boys containers of its layout, each
 * forced to a square size worked out from the screen width. Every item carries a tag with its
 * index in its own container and its group label. One shared click handler passes both values to
 * the registered listener.
 */
package com.sg.zenrilix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sg.zenrilix.R;

import display.DisplayUtils;

public class HomeWallView extends FrameLayout implements View.OnClickListener {
    public static interface OnItemClickListener {
        void onItemClick(View itemView,int position,String label);
    }

    private static class ItemTag {
        private int position;
        private String label;

        private ItemTag(int position,String label) {
            this.position=position;
            this.label=label;
        }
    }

    private OnItemClickListener listener;

    public HomeWallView(Context context) {
        super(context);
        setupItems();
    }

    private int getItemSize() {
        // Screen width less 15 dp on each side and a 10 dp gap, halved. At 1080 px and density 3
        // this gives (1080-45-45-30)/2 = 480.
        return (int)((DisplayUtils.getScreenWidth(getContext())-DisplayUtils.dp2px(getContext(),15)-DisplayUtils.dp2px(getContext(),15)-DisplayUtils.dp2px(getContext(),10))*0.5f);
    }

    private void setupItems() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_wall_view,this,true);

        ViewGroup girlsContainer=findViewById(R.id.girls_container);

        int itemSize=getItemSize();

        for(int i=0;i<girlsContainer.getChildCount();i++) {
            View itemView=girlsContainer.getChildAt(i);

            // Sizes are written into the existing params before layout. Positions restart at 0 in
            // each container, so the label is needed to tell a girl item from a boy item at the
            // same index.
            itemView.getLayoutParams().width=itemSize;
            itemView.getLayoutParams().height=itemSize;

            itemView.setTag(new ItemTag(i,"girl"));
            itemView.setOnClickListener(this);
        }

        ViewGroup boysContainer=findViewById(R.id.boys_container);
        for(int i=0;i<boysContainer.getChildCount();i++) {
            View itemView=boysContainer.getChildAt(i);

            itemView.getLayoutParams().width=itemSize;
            itemView.getLayoutParams().height=itemSize;

            itemView.setTag(new ItemTag(i,"boy"));
            itemView.setOnClickListener(this);
        }
    }

    public HomeWallView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);

        setupItems();
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped.
        if (listener!=null) {
            ItemTag tag=(ItemTag)view.getTag();
            listener.onItemClick(view, tag.position,tag.label);
        }
    }

    public void setHomeWallListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
