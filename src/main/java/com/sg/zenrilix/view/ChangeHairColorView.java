/*
 * Horizontal list of hair colors whose selection is kept in MaterialDefaults.defaultX and
 * forwarded to a HairStylePresenter. In that field, -1 stands for position 0.
 */
package com.sg.zenrilix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sg.zenrilix.R;

import hairstyle.adapter.ThumbnailAdapter;
import app.hairstyle.editor.HairStylePresenter;
import app.material.MaterialDefaults;
import provider.HairColorProvider;

public class ChangeHairColorView extends FrameLayout implements ThumbnailAdapter.ThumbnailSelectListener {

  private ThumbnailAdapter colorAdapter;

  public ChangeHairColorView(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.hairstyle_change_hari_color_bottom_layout,
        this, true);

    HairColorProvider colorProvider = new HairColorProvider(getContext());

    RecyclerView colorRecyclerView = findViewById(R.id.hair_color_recyclerview);
    SimpleItemAnimator itemAnimator =
        (SimpleItemAnimator) colorRecyclerView.getItemAnimator();
    itemAnimator.setSupportsChangeAnimations(false);
    colorRecyclerView.setLayoutManager(
        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    colorAdapter = new ThumbnailAdapter(getContext(), colorProvider);
    colorRecyclerView.setAdapter(colorAdapter);
    colorAdapter.setItemListener(this);

    // A stored -1 maps back to position 0, the reverse of what onItemSelected stores.
    int selectedPos = MaterialDefaults.defaultX == -1 ? 0 : MaterialDefaults.defaultX;
    colorAdapter.setSelectedPosition(selectedPos);
    colorRecyclerView.smoothScrollToPosition(selectedPos);

  }

  @Override public void onItemSelected(int position) {
    // Without a listener the tap is ignored entirely: the highlight does not move and nothing is
    // stored.
    if (colorListener != null) {

      colorAdapter.setSelectedPosition(position);

      MaterialDefaults.defaultX = position;
      // Position 0 is stored as -1, so picking the first item resets defaultX. For example,
      // choosing 3 stores 3, while choosing 0 stores -1 and passes -1 to applyHairColor.
      if (position == 0) {
        MaterialDefaults.defaultX = -1;
      }

      colorListener.applyHairColor(true, -2, MaterialDefaults.defaultX);
    }
  }

  private HairStylePresenter colorListener;

  public void setColorListener(HairStylePresenter colorListener) {
    this.colorListener = colorListener;
  }
}
