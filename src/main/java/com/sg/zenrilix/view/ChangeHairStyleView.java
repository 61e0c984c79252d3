/*
 * Hair-style picker that pairs a category pop-up bar with a horizontal list of styles. The current
 * category lives in MaterialTags.longTag and is mapped by index onto styleKeys, titleResIds and
 * iconResIds, which must stay the same length and order. Choosing a category rebuilds the
 * adapter's provider and clears the list selection. Choosing a style stores its index in
 * MaterialDefaults.defaultY and resets defaultX.
 */
package com.sg.zenrilix.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sg.zenrilix.R;

import hairstyle.adapter.HairstyleAdapter;
import app.hairstyle.editor.HairStylePresenter;
import app.material.MaterialDefaults;
import app.material.MaterialTags;

import provider.HairStyleProvider;

import prefs.PrefsHelper;

public class ChangeHairStyleView extends FrameLayout
    implements HairstyleAdapter.ItemActionListener, View.OnClickListener,
    AbsSingleSelectBarView.OnBottomBarListener, HairstyleAdapter.FillListener {

  private View barView;
  private TextView titleText;
  private RecyclerView styleRecyclerView;
  private View maskView;
  private HairStyleCategoryPopView categoryPopView;
  private HairstyleAdapter styleAdapter;

  private HairStylePresenter styleListener;

  public ChangeHairStyleView(Context context) {
    super(context);
    initView();
  }

  /**
   * A single provider instance acts as both the thumbnail source and the store source for the
   * given gender and length tags.
   */
  private void saveSelectedStyle(String genderTag, String longTag) {
    HairStyleProvider provider = new HairStyleProvider(getContext(), genderTag, longTag);
    styleAdapter.setThumbnailProvider(provider);
    styleAdapter.setStoreProvider(provider);
  }

  /**
   * An unknown style falls back to index 0, "short".
   */
  private int indexOfStyle(String style) {
    int index = 0;
    for (int i = 0; i < this.styleKeys.length; i++) {
      if (styleKeys[i].equals(style)) {
        index = i;
        break;
      }
    }
    return index;
  }

  /**
   * Fades the view's alpha from 1 to 0 over 300 ms. When the animation ends, categoryPopView is
   * hidden whichever view was animated.
   */
  private void fadeOutView(View view) {
    ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
    anim.setDuration(300);
    anim.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        categoryPopView.setVisibility(View.INVISIBLE);
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
    anim.start();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.change_hair_style_view, this, true);

    maskView = findViewById(R.id.view_mask_layout);
    maskView.setOnTouchListener(new OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        maskView.setVisibility(View.INVISIBLE);
        fadeOutView(categoryPopView);
        return true;
      }
    });

    categoryPopView = findViewById(R.id.style_category_pop_view);
    categoryPopView.setOnBottomBarListener(this);
    // The pop-up's selection, the bar icon and the title all come from the same index, so they
    // start out consistent.
    int curIndex = indexOfStyle(MaterialTags.longTag);
    categoryPopView.setItemSelected(curIndex);

    if (shouldShowHint()) {
      maskView.setVisibility(View.VISIBLE);
      categoryPopView.setVisibility(View.VISIBLE);
    }

    barView = findViewById(R.id.view_change_hair_choose);
    barView.setOnClickListener(this);
    barView.setBackgroundResource(iconResIds[curIndex]);

    titleText = findViewById(R.id.tv_title_text);
    titleText.setText(titleResIds[curIndex]);

    styleRecyclerView = findViewById(R.id.hair_style_recyclerview);
    ((SimpleItemAnimator) styleRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    styleRecyclerView.setLayoutManager(
        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

    styleAdapter =
        new HairstyleAdapter(getContext(), R.layout.hairloading_itemview);
    saveSelectedStyle(MaterialTags.girlTag, MaterialTags.longTag);
    styleRecyclerView.setAdapter(styleAdapter);
    styleAdapter.setItemListener(this);
    styleAdapter.setFillListener(this);

    syncSelectedPosition();
  }

  // Shows the category hint during the first three launches
  private boolean shouldShowHint() {
    String tag = "hairstyle_view_launch_times";
    String key = "times";
    String value = PrefsHelper.getString(getContext(), tag, key);
    if (value == null) {
      PrefsHelper.putString(getContext(), tag, key, "1");
      return true;
    } else {
      int launchTimes = Integer.valueOf(value) + 1;
      if (launchTimes <= 3) {
        PrefsHelper.putString(getContext(), tag, key, String.valueOf(launchTimes));
        return true;
      }
    }
    return false;
  }

  /**
   * The view is made visible before the animation starts, so the fade is seen from alpha 0.
   */
  private void fadeInView(View view) {
    view.setVisibility(View.VISIBLE);
    ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
    anim.setDuration(300);
    anim.start();
  }

  /**
   * Indexed by the category bar's item position, in parallel with titleResIds and iconResIds.
   */
  private String[] styleKeys = new String[] {
      "short", "long", "straight", "curl", "individual"
  };

  /**
   * Any exception, including one from an unset styleListener, is swallowed, which leaves the
   * adapter selection and defaults already updated.
   */
  @Override public void onItemClicked(int position) {
    try {

      styleAdapter.setSelectedPosition(position);
      MaterialDefaults.defaultY = position;
      MaterialDefaults.defaultX = -1;

      styleListener.applyHairColor(true, position);
    } catch (Exception e) {

    }
  }

  @Override public void onDownloadProgress(int progress) {

  }

  @Override public void onFillSucceeded() {
    if (styleListener != null) {
      styleListener.onCategoryChanged(MaterialTags.girlTag, MaterialTags.longTag);
    }
  }

  @Override public void onFillFailed() {

  }

  /**
   * A null listener is ignored and does not clear the one already set. A new listener is told the
   * current category right away.
   */
  public void setStyleListener(HairStylePresenter styleListener) {
    if (styleListener != null) {
      try {
        this.styleListener = styleListener;
        this.styleListener.onCategoryChanged(MaterialTags.girlTag, MaterialTags.longTag);
      } catch (Exception e) {

      }
    }
  }

  private int[] titleResIds = new int[] {
      R.string.StickerTabBang, R.string.StickerTabLong, R.string.StickerTabBangs,
      R.string.StickerTabCurl, R.string.AB1915
  };

  private int[] iconResIds = new int[] {
      R.drawable.ar_btn_hairstyle_short_us, R.drawable.changehair_category_long_hair,
      R.drawable.ar_btn_hairstyle_straight_us, R.drawable.changehair_category_curly_hair,
      R.drawable.changehair_category_self_buildup_hair
  };

  /**
   * The category index selects the title, the icon and the style key together. The list then jumps
   * to the top with no selected item, and the change is applied without a click callback.
   */
  @Override public void onBottomItemClick(View itemView, int position) {
    titleText.setText(titleResIds[position]);
    barView.setBackgroundResource(iconResIds[position]);

    MaterialTags.longTag = styleKeys[position];
    styleListener.onCategoryChanged(MaterialTags.girlTag, MaterialTags.longTag);
    saveSelectedStyle(MaterialTags.girlTag, MaterialTags.longTag);

    styleRecyclerView.scrollToPosition(0);
    styleAdapter.selectPositionSilently(-1);
    styleAdapter.notifyDataSetChanged();
  }

  /**
   * A defaultY of -1 shows position 0 as selected; any other value is used directly as the
   * position.
   */
  public void syncSelectedPosition() {
    if (MaterialDefaults.defaultY == -1) {
      int selectedPos = 0;
      styleAdapter.setSelectedPosition(selectedPos);
      styleRecyclerView.smoothScrollToPosition(selectedPos);
    } else {
      styleAdapter.setSelectedPosition(MaterialDefaults.defaultY);
      styleRecyclerView.smoothScrollToPosition(MaterialDefaults.defaultY);
    }
  }

  /**
   * Toggles the category pop-up, showing or hiding the mask together with it.
   */
  @Override public void onClick(View v) {
    if (categoryPopView.getVisibility() == View.VISIBLE) {
      maskView.setVisibility(View.INVISIBLE);
      fadeOutView(categoryPopView);
    } else {
      maskView.setVisibility(View.VISIBLE);
      fadeInView(categoryPopView);
    }
  }
}
