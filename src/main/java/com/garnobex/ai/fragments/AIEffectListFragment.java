/*
 * Shows the AI effect list in a two-column staggered grid whose data comes from the
 * OnlineAIMaterialManager singleton. onCreateView registers the fragment as an observer of that
 * manager and asks it for data; each notification reaches update, which moves to the main thread
 * and rebuilds the adapter from the manager's current list. An empty result shows the failure view
 * with a retry link and falls back to one built-in sketch entry. Taps go to the host activity,
 * which onAttach requires to implement ItemClickCallBack.
 */
package com.garnobex.ai.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garnobex.ai.R;
import com.garnobex.ai.adapters.AIEffectListAdapter;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import com.garnobex.ai.utis.NetWorkUtil;
import com.garnobex.ai.utis.ScreenInfoUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AIEffectListFragment extends Fragment implements Observer {
    RecyclerView ry_list;
    View fail_data_view, fail_txt2;
    AVLoadingIndicatorView loadingView;
    private ItemClickCallBack callBack;

    /**
     * Builds the fallback entry used only when the loaded list is empty; id stays at its default 0
     * and no model URLs are set.
     */
    private AIEffectBeanMaterial initLocalRes(){
        AIEffectBeanMaterial sketch = new AIEffectBeanMaterial();
        sketch.setAi_face_num(0);
        sketch.setAi_output_scale(1);
        sketch.setAi_request_area(1920*1080);
        sketch.setUniqid("local_uniqid");
        sketch.setAi_type("sketch");
        sketch.setIcon("file:///android_asset/local_sketch.webp");
        sketch.setIcon_h(640);
        sketch.setIcon_w(480);
        sketch.setName("Sketch");
        sketch.setGroup_name("Local");
        return sketch;
    }

    private void initView() {
        try {
            // two columns, vertical
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
            // Called before the manager is attached.
            staggeredGridLayoutManager.setGapStrategy(0);
            staggeredGridLayoutManager.setReverseLayout(false);

            ry_list.setLayoutManager(staggeredGridLayoutManager);

            // Captured by the decoration below: 2.5dp on every side gives a 5dp gap between
            // neighbouring items, while the first row gets 12.5dp on top instead.
            int space = ScreenInfoUtil.dip2px(getActivity(), 2.5f);
            int spaceT = ScreenInfoUtil.dip2px(getActivity(), 12.5f);
            ry_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    // Positions 0 and 1 are the first items placed, one at the head of each
                    // column, so only that top row gets the larger top margin.
                    if (pos == 0 || pos == 1) {
                        outRect.top = spaceT;
                    } else {
                        outRect.top = space;
                    }

                    outRect.left = space;
                    outRect.right = space;
                    outRect.bottom = space;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tryAgain() {
        // Without a network only the toast appears; the spinner is not restarted and the failure
        // view stays as it was.
        if(!NetWorkUtil.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "please check your network!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (loadingView != null) {
            loadingView.show();
        }
        // The spinner stays visible until the next update notification runs updateData, which
        // hides it.
        OnlineAIMaterialManager.getInstance(getActivity()).reLoadData(getActivity());//重新下载数据
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement ItemClickCallBack fails at once with a
        // RuntimeException.
        if (context instanceof ItemClickCallBack) {
            callBack = (ItemClickCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ItemClickCallBack");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ai_effect_list, container, false);

        ry_list = view.findViewById(R.id.ry_list);

        fail_data_view = view.findViewById(R.id.fail_data_view);
        fail_data_view.setVisibility(View.GONE);

        fail_txt2 = view.findViewById(R.id.fail_txt2);
        fail_txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgain();
            }
        });

        loadingView = view.findViewById(R.id.loading_view);
        loadingView.show();

        initView();

        //观察者，供数据返回时回调
        OnlineAIMaterialManager.getInstance(getActivity()).addObserver(this);
        // Registration comes first so a notification raised while getData runs is not missed.
        OnlineAIMaterialManager.getInstance(getActivity()).getData();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops update from posting work to the list view of a destroyed view
        // hierarchy.
        OnlineAIMaterialManager.getInstance(getActivity()).deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The click listener checks for null, so taps after detach are dropped.
        callBack = null;
    }

    protected void updateData() {
        if (loadingView != null) {
            loadingView.hide();
        }
        List<AIEffectBeanMaterial> materials = OnlineAIMaterialManager.getInstance(getActivity()).getResList();
        // A null list skips this branch, hides the failure view and goes to the adapter as is;
        // only an empty, non-null list gets the fallback entry.
        if (null != materials && materials.size() <= 0) {
            fail_data_view.setVisibility(View.VISIBLE);
            //下载数据出错,则显示默认本地资源
            materials.add(initLocalRes());
        } else {
            fail_data_view.setVisibility(View.GONE);
        }

        // A new adapter and listener are made on every notification, replacing whatever the grid
        // showed before.
        final AIEffectListAdapter adapter = new AIEffectListAdapter(getActivity(), materials);
        ry_list.setAdapter(adapter);

        adapter.setEffectItemClickListener(new AIEffectListAdapter.EffectItemClickListener() {
            @Override
            public void onItemClicked(int pos, AIEffectBeanMaterial sourceBean) {
                if (null != callBack) {
                    callBack.onItemClick(sourceBean);
                }
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // View.post runs updateData on the main thread whatever thread the manager notifies from,
        // since it touches views.
        ry_list.post(new Runnable() {
            @Override
            public void run() {
                updateData();
            }
        });
    }
}
