package com.sg.zenrilix;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.hairstyle.binding.CropScreenImpl;
import app.hairstyle.binding.ItemSelectImpl;
import app.hairstyle.binding.ProcessingScreenImpl;
import app.hairstyle.binding.TextPairImpl;
import app.hairstyle.binding.TextTripleImpl;
import app.hairstyle.binding.ThreeIconImpl;
import app.hairstyle.binding.ViewAiProcessingImpl;

/**
 * The app's data-binding layouts and their binding classes (app.hairstyle.binding), as data binding maps them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.processing_screen) return new ProcessingScreenImpl(component, view);
    if (layoutId == R.layout.view_ai_processing) return new ViewAiProcessingImpl(component, view);
    if (layoutId == R.layout.crop_screen) return new CropScreenImpl(component, view);
    if (layoutId == R.layout.dialog_text_pair || layoutId == R.layout.text_pair) return new TextPairImpl(component, view);
    if (layoutId == R.layout.dialog_text_triple) return new TextTripleImpl(component, view);
    if (layoutId == R.layout.three_icon) return new ThreeIconImpl(component, view);
    if (layoutId == R.layout.item_select) return new ItemSelectImpl(component, view);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
