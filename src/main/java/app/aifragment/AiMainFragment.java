/*
 * Drives a screen that turns a chosen photo into AI-generated results for a selected effect, and
 * lets the user switch effects, regenerate, compare with the original and save. A shared,
 * activity-scoped AIViewModel does the generation. This fragment observes its result list, error,
 * processing and template values and decides when to reveal results. For non-premium users each
 * run is gated by a reward ad: showing the ad starts processing, and results are revealed only if
 * the ad reported an earn before closing; otherwise the newest result is dropped. Results for an
 * effect are written to BitmapCache by index and read back in order when that effect is selected
 * again.
 */
package app.aifragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.box.libaitool.activity.AITemplateBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.R;
import com.sg.zenrilix.ai_hair.SinglePhotoSelector;
import com.sg.zenrilix.bill.BillingActivity;
import com.sg.zenrilix.home.bean.EffectBean;

import ads.interstitial2.InterstitialManager;

import adapter.EffectListAdapter;
import adapter.ResultListAdapter;

import api.EffectApi;

import app.ads2.AdManager;
import app.aiviewmodel.AIViewModel;
import app.hairstyle.binding.ProcessingScreenBinding;
import app.hairstyle.binding.TextPairBinding;
import app.hairstyle.binding.TextTripleBinding;


import download.DownloadCallback;
import download.EffectDownloader;

import callback.ResultConsumer;
import j7.ServerConfig;

import helper.AdController;
import helper.BitmapCache;
import helper.BitmapReadCallback;
import helper.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import logger.AppLog;

import org.cyvirix.aiimage.AIImageError;
import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.json.JSONArray;

import saver.BitmapSaveTask;
import saver.ImageSaver;

import util.ScreenUtil;

/**
 * 显示效果列表，支持选中效果，重新生成
 */
public class AiMainFragment extends Fragment implements View.OnClickListener, BackPressHandler {
    /**
     * Passed unchanged as the first argument of viewModel.startProcessing in showCachedResult.
     */
    protected boolean hasPendingResult = false;
    /**
     * Effect currently shown. It is replaced by the matching list instance in findEffectIndex and
     * by the clicked item on effect selection. Its cached-result count decides between reading
     * from cache and generating.
     */
    protected EffectBean effectBean;
    /**
     * Last template received from viewModel.template. While it is null, an incoming template is
     * only stored; later ones go to onTemplateChanged.
     */
    protected AITemplateBean templateBean;
    /**
     * Effect-list id from the fragment arguments, sent as the id query parameter when the effects
     * are downloaded.
     */
    protected String dataId;
    //数据处理
    protected AIViewModel viewModel;
    /**
     * Set by the view model's error observers and cleared before each new run. If either error
     * field is non-null, showBitmaps does nothing and showErrorToast picks its message from it.
     */
    protected AIImageError.AIImageErrorCode imageErrorCode;
    protected AIImageError imageError;
    /**
     * Holds the original photo at index 0 followed by generated results, so result-list position p
     * is bitmaps[p + 1]. The field is replaced by each list the view model emits.
     */
    protected List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Position of the current effect in the effect list, or -1 when findEffectIndex finds no
     * match.
     */
    private int selectedPosition;
    /**
     * True while a generation or a cache read is running. It blocks effect switching and decides
     * between showing results and keeping the loading layer up.
     */
    protected boolean isProcessing = false;
    /**
     * Blocks a second save until the current one reports success or failure.
     */
    protected boolean isSaving = false;
    //限次数广告参数
    public boolean isAdReady = true;
    /**
     * False while a reward ad is on screen, so showLoadingState waits until onAdColse sets it
     * back.
     */
    public boolean canShowAd = true;
    /**
     * Effect position that was selected before the latest effect click.
     */
    private int pendingPosition = -1;
    //回调
    private AvatarCreateSucCallback adCallback;
    //对话框
    private TextPairBinding errorBinding;
    /**
     * Offer dialog built from errorBinding; a new dialog is created on every showErrorDialog call.
     */
    Dialog errorDialog;
    /**
     * Layout for the exit dialog, inflated once and reused.
     */
    private TextTripleBinding adBinding;
    Dialog exitDialog;
    ProcessingScreenBinding binding;
    /**
     * Runs the loading animation inside the processing layer; it is started and stopped together
     * with the loading layout's visibility.
     */
    AdController loadingHelper;
    EffectListAdapter effectListAdapter;
    ResultListAdapter resultAdapter;
    private Context appContext;
    /**
     * Regeneration limit, taken from the number of entries in the template's type array, or 1 when
     * there is no array.
     */
    int maxRegenerateCount = 1;
    /**
     * Makes showBitmaps load the original photo into originalImage only once.
     */
    boolean hasSetResultImage = false;

    /**
     * Reward-ad listener. Showing the ad starts generation, earning allows the result, and closing
     * either reveals the result or, through showLoadingState, discards it.
     */
    InterstitialManager.ShowListener rewardCallback = new InterstitialManager.ShowListener() {
        @Override
        public void onAdColse() {
            AppLog.debug("AIMainFragment", "ad close");
            // The ad is gone, so showLoadingState may now act on the results.
            canShowAd = true;
            // Generation is still running: keep the loading layer up and fill it with a native ad
            // that times out after 3000 ms.
            if (isProcessing) {
                binding.processingView.loadingLayout.setVisibility(View.VISIBLE);
                showNativeAd(3000);
            } else {
                checkAdAndShowResult();
            }
        }

        @Override
        public void onAdEarn() {
            AppLog.debug("AIMainFragment", "ad earn");
            isAdReady = true;
        }

        @Override
        public void onAdTimeOut() {
            AppLog.debug("AvatarMainFragment", "ad timeput");
            // A timeout abandons the whole run: processing is cleared and the loading layer is
            // hidden before the user is told.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isProcessing = false;
                    binding.processingView.loadingLayout.setVisibility(View.GONE);
                    if (loadingHelper != null) {
                        loadingHelper.stopLoading();
                    }
                    Toast.makeText(appContext, "Service busy, \nplease try again later", Toast.LENGTH_SHORT).show();
                }
            });

        }

        @Override
        public void reloadAd() {
            // While the reward ad reloads, show the loading layer with a native ad on a 10000 ms
            // timeout.
            binding.processingView.loadingLayout.setVisibility(View.VISIBLE);
            if (loadingHelper != null) {
                loadingHelper.startLoading();
            }
            showNativeAd(10000);
        }


        @Override
        public void showFail(int what) {
            AppLog.debug("AIMainFragment", "show fail");
            // Only the processing flag is reset here.
            isProcessing = false;
        }

        @Override
        public void showSucc() {
            AppLog.debug("AIMainFragment", "");
            //打开广告时增加广告刷新
            try {
                // Refreshes the native ad and preloads the next reward ad while this one is on
                // screen. Failures here are logged and do not stop the generation below.
                AdManager nativeAdHelper = getNativeAdHelper();
                nativeAdHelper.loadAd(appContext, null);
                InterstitialManager rewardAdHelper = getRewardAdHelper();
                rewardAdHelper.preload(requireActivity(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Starts generation behind the ad with a delay of 15. Results are held in
            // showLoadingState until the ad closes, because canShowAd is false meanwhile.
            showCachedResult(15);
        }
    };

    /**
     * Builds a full-width, bottom-aligned dialog around the reused errorBinding layout.
     * initErrorDialog must run first so that errorBinding exists.
     */
    public void showErrorDialog(Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        // A view can have only one parent, so the layout is detached from the previous dialog's
        // container before being set again.
        ViewGroup vg = (ViewGroup) errorBinding.rootLayout.getParent();
        if (vg != null) {
            vg.removeAllViews();
        }
        alertDialog.setView(errorBinding.rootLayout);
        errorDialog = alertDialog.create();
        // Only the back key or a button closes the dialog. Back clears isProcessing and returns
        // false so the dialog still handles the key.
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isProcessing = false;
                }
                return false;
            }
        });
        errorDialog.show();
        // Width and gravity are applied to the created window after show.
        Window win = errorDialog.getWindow();
        win.setBackgroundDrawableResource(R.drawable.dialog_bg);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ScreenUtil.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }


    /**
     * Fills the loading layer's ad container. Exceptions, such as requireActivity on a detached
     * fragment, are logged.
     */
    protected void showNativeAd(int timeout) {
        try {
            AdManager nativeAdHelper = getNativeAdHelper();
            nativeAdHelper.showAd(requireActivity(), binding.processingView.adContainer, timeout, R.layout.ad_native, nativeAdCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a generation run: clears earlier errors, shows the loading layer and asks the view
     * model to process with the given delay and the effect's cached count.
     */
    protected void showCachedResult(int delay) {
        imageErrorCode = null;
        imageError = null;
        // With no photo in the list there is nothing to process, so the errors are cleared and
        // nothing starts.
        if (bitmaps == null || bitmaps.size() < 1) {
            return;
        }
        binding.processingView.loadingLayout.setVisibility(View.VISIBLE);
        if (loadingHelper != null) {
            loadingHelper.startLoading();
        }
        viewModel.startProcessing(hasPendingResult, delay, effectBean.getCachedResult());
    }

    /**
     * Shows results when idle; while processing it only keeps the loading layer visible.
     */
    public void refreshResult() {
        if (!isProcessing) {
            showBitmaps(bitmaps);
            showErrorToast();
        } else {
            binding.processingView.loadingLayout.setVisibility(View.VISIBLE);
        }
    }


    protected void showBitmaps(List<Bitmap> bitArr) {
        // Needs at least the original plus one result (size > 1) and no error; otherwise nothing
        // changes and the loading layer stays as it is.
        if (imageErrorCode == null && imageError == null && bitArr != null && bitArr.size() > 1) {
            binding.processingView.loadingLayout.setVisibility(View.GONE);
            if (loadingHelper != null) {
                loadingHelper.stopLoading();
            }
            int radius = ScreenUtil.dpToPx(10);
            if (!hasSetResultImage) {
                Glide.with(getActivity()).load(bitArr.get(0))
                        .transform(new RoundedCorners(radius))
                        .into(binding.processingView.originalImage);
                hasSetResultImage = true;
            }
            // The comparison image always shows the newest result.
            Glide.with(getActivity()).load(bitArr.get(bitArr.size() - 1))
                    .transform(new RoundedCorners(radius))
                    .into(binding.leftIcon);
            if (resultAdapter != null) {
                resultAdapter.setBitmaps(bitmaps);
                // Selects the newest result's adapter position. With size 3 (original plus two
                // results) that is 1, which maps to bitmaps[2].
                int latestIndex = bitArr.size() - 2 >= 0 ? bitArr.size() - 2 : 0;
                resultAdapter.setSelectedPosition(latestIndex);
            }
        }
    }

    protected void checkAdAndShowResult() {
        // A null premium status counts as non-premium. Premium users see results at once; others
        // go through the reward-ad gate.
        Boolean isPremium = HairStyleApplication.vipStatus.getValue();
        if (Boolean.TRUE.equals(isPremium)) {
            refreshResult();
        } else {
            showLoadingState();
        }
    }


    /**
     * Called when a template arrives after the first one, which means the user switched effects.
     */
    protected void onTemplateChanged(AITemplateBean bean) {
        AppLog.debug("AIMainFragment", "beanChanged");
        templateBean = bean;
        if (resultAdapter != null) {
            resultAdapter.setTemplate(templateBean);
        }
        // The effect already has cached results: drop every result except the original, then read
        // the cached files back instead of generating.
        if (effectBean.getCachedResult() > 0) {
            AppLog.debug("AIMainFragment", "beanChanged cache result=" + effectBean.getCachedResult());
            //本地有缓存
            imageErrorCode = null;
            imageError = null;
            // A cache read involves no reward ad, so both ad flags are reset to let the results
            // show.
            canShowAd = true;
            isAdReady = true;
            effectListAdapter.setSelectedPosition(selectedPosition);
            if (bitmaps != null && bitmaps.size() > 0) {
                //移除多余结果
                while (bitmaps.size() > 1) {
                    Bitmap bitmap = bitmaps.remove(bitmaps.size() - 1);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    resultAdapter.setBitmaps(bitmaps);
                }
            }
            readCachedPics(0);
        } else {
            // No cache. Premium users start generation directly. Others get the subscribe-or-ad
            // dialog when PermissionHelper says it is due, and otherwise go straight to a reward
            // ad.
            Boolean isPremium = HairStyleApplication.vipStatus.getValue();
            if (Boolean.TRUE.equals(isPremium)) {
                showCachedResult(15);
            } else {
                PermissionHelper.increaseCount(appContext);
                boolean showDialog = PermissionHelper.shouldShowDialog(appContext);
                if (showDialog) {
                    PermissionHelper.markShown(appContext);
                    initErrorDialog();
                    showErrorDialog(getActivity());
                } else {
                    showRewardAd();
                }
            }
        }
    }

    /**
     * Matches by effect id, copies the cached-result count from the given bean onto the list entry
     * and makes that entry the current effect. Returns -1 when nothing matches or the lookup
     * throws.
     */
    protected int findEffectIndex(List<EffectBean> effects, EffectBean dataBean) {
        try {
            for (int i = 0; i < effects.size(); i++) {
                if (dataBean.getEffectsId() == effects.get(i).getEffectsId()) {
                    effects.get(i).setCachedResult(dataBean.getCachedResult());
                    effectBean = effects.get(i);
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }


    /**
     * The effect's param is either a JSON array of types or any other string. An array gives one
     * regeneration per entry, so an array of 3 sets the limit to 3. Any other string is used as a
     * single type with a limit of 1.
     */
    protected void requestTemplate(EffectBean selectedItem) {
        AITemplateBean bean = new AITemplateBean();
        bean.setAi_title(selectedItem.getName());
        String param = selectedItem.getParam();
        try {
            JSONArray array = new JSONArray(param);
            bean.setAi_types(array);
            maxRegenerateCount = array.length();
        } catch (Exception e) {
            bean.setAi_type(param);
            maxRegenerateCount = 1;
        }
        // Posting the template wakes the template observer, which calls onTemplateChanged once a
        // template has already been stored.
        viewModel.template.postValue(bean);
    }

    /**
     * Inflates the dialog layout and wires its buttons once; later calls reuse them.
     */
    protected void initErrorDialog() {
        try {
            if (errorBinding == null) {
                errorBinding = DataBindingUtil.inflate(LayoutInflater.from(requireActivity()), R.layout.dialog_text_pair, null, false);
                // The first option opens the billing screen and abandons the pending run.
                errorBinding.firstText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isProcessing = false;
                        startActivity(new Intent(requireActivity(), BillingActivity.class));
                        if (errorDialog != null && errorDialog.isShowing()) {
                            errorDialog.dismiss();
                        }
                    }
                });
                // The second option plays a reward ad instead.
                errorBinding.secondText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRewardAd();
                        if (errorDialog != null && errorDialog.isShowing()) {
                            errorDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the effect list for dataId, parses it and builds the bottom list from the
     * resulting beans. onError does nothing, so no effect list is built in that case.
     */
    protected void loadEffects() {
        try {
            String loadUrl = ServerConfig.effectListUrl + "?id=" + dataId;
            if (appContext != null) {
                EffectDownloader.getInstance().download(appContext, loadUrl, new DownloadCallback() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onSuccess(String content) {
                        EffectApi.getEffects(content, new ResultConsumer<List<EffectBean>>() {
                            @Override
                            public void accept(List<EffectBean> effectBeans) throws Exception {
                                setupEffectList(effectBeans);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AvatarCreateSucCallback) {
            adCallback = (AvatarCreateSucCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AvatarCreateSucCallBack");
        }
        appContext = getActivity().getApplicationContext();

    }

    /**
     * 原生广告回调
     */
    AdManager.ShowListener nativeAdCallback = new AdManager.ShowListener() {
        @Override
        public void reloadAd() {
        }

        @Override
        public void showFail(int what) {
        }

        @Override
        public void showSucc() {
            // Only successful native ad shows are logged.
            if (appContext != null) {
                FirebaseAnalytics.getInstance(appContext).logEvent("native_show", null);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Handles back, save, reselect photo, regenerate and remove ads.
        if (v.getId() == R.id.top_icon) {
            handleBack();
        } else if (v.getId() == R.id.bottom_icon) {
            saveImage();
        } else if (v.getId() == R.id.right_icon) {
            // Reuses the activity's own intent, so its extras go to the photo selector with the
            // current effect added; this activity then finishes.
            Intent intent = requireActivity().getIntent();
            intent.setClass(requireActivity(), SinglePhotoSelector.class);
            intent.putExtra("ai_material", effectBean);
            startActivity(intent);
            requireActivity().finish();
        } else if (v.getId() == R.id.close_icon) {
            if (appContext != null) {
                FirebaseAnalytics.getInstance(appContext).logEvent("another_look", null);
            }
            onRegenerateClicked();
        } else if (v.getId() == R.id.removeAdBtn) {
            if (appContext != null) {
                startActivity(new Intent(appContext, BillingActivity.class));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are expected to hold dataId and the serialized ai_material effect.
        Bundle arguments = getArguments();
        dataId = arguments.getString("dataId");
        effectBean = (EffectBean) arguments.getSerializable("ai_material");
        // The view model is scoped to the activity, so its live data is shared with the activity
        // and survives recreation of this fragment's view.
        viewModel = new ViewModelProvider(requireActivity()).get(AIViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.processing_screen, container, false);
        binding.setListener(viewModel);
        // The loading controller drives the loading view inside the processing layer.
        loadingHelper = new AdController(getActivity(), binding.processingView.loadingView);
        binding.topIcon.setOnClickListener(this);
        binding.infoLayout.setOnClickListener(this);
        binding.bottomIcon.setOnClickListener(this);
        binding.rightIcon.setOnClickListener(this);
        binding.processingView.removeAdBtn.setOnClickListener(this);
        // Both branches refresh the pay flag and the effect list; only the remove-ads button's
        // visibility differs.
        HairStyleApplication.vipStatus.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPremium) {
                //订阅开通或恢复，锁消失
                if (isPremium) {
                    if (resultAdapter != null) {
                        resultAdapter.setPay(effectBean.isPay());
                    }
                    if (effectListAdapter != null) {
                        effectListAdapter.notifyDataSetChanged();
                    }
                    binding.processingView.removeAdBtn.setVisibility(View.GONE);
                } else {
                    if (resultAdapter != null) {
                        resultAdapter.setPay(effectBean.isPay());
                    }
                    if (effectListAdapter != null) {
                        effectListAdapter.notifyDataSetChanged();
                    }
                    binding.processingView.removeAdBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        viewModel.resultBitmaps.observe(getViewLifecycleOwner(), new Observer<List<Bitmap>>() {
            @Override
            public void onChanged(List<Bitmap> bits) {
                AppLog.debug("AIMainFragment", "bitmaps size=" + bits.size());
                // Every new result list lands here and becomes bitmaps.
                bitmaps = bits;
                // With no cache, keep only the original and the newest result: [o, a, b, c] loses
                // b and then a, which leaves [o, c].
                if (effectBean.getCachedResult() == 0) {
                    AppLog.debug("AIMainFragment", "aiResults: getCachedResult=0");
                    effectListAdapter.setSelectedPosition(selectedPosition);
                    while (bitmaps.size() > 2) {
                        Bitmap bitmap = bitmaps.remove(bitmaps.size() - 2);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        resultAdapter.setBitmaps(bitmaps);
                    }
                }
                // A freshly generated result makes the size cachedResult + 2, so it is stored
                // under index cachedResult and the count grows. For example, count 0 with size 2
                // saves index 0 and raises the count to 1.
                if (bitmaps.size() == effectBean.getCachedResult() + 2) {
                    BitmapCache.save(bitmaps.get(bitmaps.size() - 1), effectBean.getEffectsName(), effectBean.getCachedResult());
                    effectBean.addCachedResult();
                }
                checkAdAndShowResult();
            }
        });
        viewModel.errorResult.observe(getViewLifecycleOwner(), new Observer<AIImageError>() {
            @Override
            public void onChanged(AIImageError error) {
                if (error != null) {
                    AppLog.debug("AvatarMainFragment", "imageError");
                    imageError = error;
                    checkAdAndShowResult();
                }
            }
        });
        viewModel.instantError.observe(getViewLifecycleOwner(), new Observer<AIImageError.AIImageErrorCode>() {
            @Override
            public void onChanged(AIImageError.AIImageErrorCode code) {
                // Success codes are ignored; any other code is kept for showErrorToast.
                if (code != null && code != AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS) {
                    AppLog.debug("AvatarMainFragment", "imageErrorCode");
                    imageErrorCode = code;
                    checkAdAndShowResult();
                }
            }
        });
        viewModel.processing.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean processing) {
                if (processing != null) {
                    // A false update is applied only if processing was on, so a repeated false
                    // does nothing. The switch to false is the signal to show results.
                    if (isProcessing || processing) {
                        isProcessing = processing;
                        if (!isProcessing) {
                            AppLog.debug("AvatarMainFragment", "isProcessing change");
                            checkAdAndShowResult();
                        }
                    }
                }
            }
        });
        viewModel.template.observe(getViewLifecycleOwner(), new Observer<AITemplateBean>() {
            @Override
            public void onChanged(AITemplateBean bean) {
                boolean changed = true;
                // The first template, while templateBean is still null, is only stored; later ones
                // mean a new effect and go to onTemplateChanged.
                if (bean == null || templateBean == null) {
                    changed = false;
                }
                if (changed) {
                    onTemplateChanged(bean);
                } else {
                    templateBean = bean;
                    try {
                        // A template without a type array, or a null bean, leaves the limit at 1
                        // through the catch.
                        JSONArray types = bean.getAi_types();
                        maxRegenerateCount = types.length();
                    } catch (Exception e) {
                        maxRegenerateCount = 1;
                    }
                    if (resultAdapter != null) {
                        resultAdapter.setTemplate(templateBean);
                    }
                }
            }

        });
        // The effect list loads asynchronously; the result list is set up now with the current
        // bitmaps.
        loadEffects();
        setupResultList();

        // Press-and-hold comparison: pressing shows the original in leftIcon and releasing shows
        // the selected result again. Out-of-range indexes end up in the empty catch.
        binding.closeIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int radius = ScreenUtil.dpToPx(10);
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            Bitmap bitmap = bitmaps.get(resultAdapter.getSelectedPosition() + 1);
                            Glide.with(binding.closeIcon).load(bitmap)
                                    .transform(new RoundedCorners(radius))
                                    .into(binding.leftIcon);
                            break;
                        case MotionEvent.ACTION_DOWN:
                            bitmap = bitmaps.get(0);
                            Glide.with(binding.closeIcon).load(bitmap)
                                    .transform(new RoundedCorners(radius))
                                    .into(binding.leftIcon);
                            break;
                    }
                } catch (Exception e) {
                }

                // Returning true consumes the whole gesture.
                return true;
            }
        });
        return binding.getRoot();
    }


    protected void setupEffectList(List<EffectBean> effects) {
        binding.bottomRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        effectListAdapter = new EffectListAdapter(effects);
        // Also replaces effectBean with the list's own instance carrying the cached count.
        selectedPosition = findEffectIndex(effects, effectBean);
        effectListAdapter.setSelectedPosition(selectedPosition);
        effectListAdapter.setOnItemClickListener(new EffectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EffectBean selectedItem) {
                EffectListAdapter adapter = effectListAdapter;
                // Tapping the already selected effect does nothing.
                if (adapter != null && adapter.getSelectedPosition() == position) return;

                // Paid effects send the user to billing only when the premium status is explicitly
                // false.
                if (Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue()) && selectedItem.isPay()) {
                    Intent intent = new Intent(appContext, BillingActivity.class);
                    intent.putExtra("action_type", "main_effect");
                    startActivity(intent);
                    return;
                }

                // One run at a time: a click during processing is dropped. Otherwise the flag is
                // set before the template request.
                if (isProcessing) return;
                //起效果，避免并发
                isProcessing = true;
                effectBean = selectedItem;
                pendingPosition = selectedPosition;
                selectedPosition = position;
                requestTemplate(effectBean);

            }
        });
        // Adds 6dp of padding before the first item and after the last one.
        binding.bottomRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                int spacing = ScreenUtil.dpToPx(6);
                if (position == 0) {
                    outRect.left = spacing;
                }
                if (position == effectListAdapter.getItemCount() - 1) {
                    outRect.right = spacing;
                }
            }
        });
        binding.bottomRecycler.setAdapter(effectListAdapter);
        binding.bottomRecycler.scrollToPosition(selectedPosition);
    }

    /**
     * Exit dialog: the third option closes the dialog and finishes the activity, and the second
     * only closes the dialog.
     */
    protected void initExitDialog() {
        try {
            if (adBinding == null) {
                adBinding = DataBindingUtil.inflate(LayoutInflater.from(requireActivity()), R.layout.dialog_text_triple, null, false);
                adBinding.firstText.setTypeface(HairStyleApplication.appTypeface);
                adBinding.thirdText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        requireActivity().finish();
                    }
                });
                adBinding.secondText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results are listed vertically with 7.5dp above and below each item.
     */
    protected void setupResultList() {
        binding.topRecycler.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        resultAdapter = new ResultListAdapter(appContext, bitmaps);
        resultAdapter.setPay(effectBean.isPay());
        resultAdapter.setTemplate(templateBean);
        binding.topRecycler.setAdapter(resultAdapter);
        binding.topRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = outRect.bottom = ScreenUtil.dpToPx(7.5f);
            }
        });
        resultAdapter.setOnResultClickListener(new ResultListAdapter.OnResultClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions below size - 1 are results shown as bitmaps[position + 1]. With size
                // 3, positions 0 and 1 show bitmaps[1] and bitmaps[2], and any higher position
                // asks for regeneration.
                int size = bitmaps.size();
                if (position < size - 1) {
                    resultAdapter.setSelectedPosition(position);
                    int radius = ScreenUtil.dpToPx(10);
                    Glide.with(AiMainFragment.this).load(bitmaps.get(position + 1))
                            .transform(new RoundedCorners(radius))
                            .into(binding.leftIcon);
                } else {
                    onRegenerateClicked();
                }
            }
        });
    }


    /**
     * Reward-ad gate for non-premium results. While an ad is on screen it waits. After an earned
     * ad it shows the results, or keeps loading if the run is still going.
     */
    public void showLoadingState() {
        if (!canShowAd) return;

        if (isAdReady) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isProcessing) {
                            showBitmaps(bitmaps);
                            showErrorToast();
                        } else {
                            binding.processingView.loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else {
            // No earn: a running job is stopped. When idle and error-free, the newest result is
            // dropped, isAdReady is set back and the list is reposted; it comes back through the
            // result observer, which shows what is left.
            if (isProcessing) {
                viewModel.stopProcessing();
            } else {
                //无错误时移除最后一个结果并重新提交
                if (imageErrorCode == null && imageError == null) {
                    if (bitmaps != null && bitmaps.size() > 1) {
                        Bitmap last = bitmaps.remove(bitmaps.size() - 1);
                        if (last != null && !last.isRecycled()) {
                            last.recycle();
                        }
                    }
                    isAdReady = true;
                    viewModel.resultBitmaps.postValue(bitmaps);
                }
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.processingView.loadingLayout.setVisibility(View.GONE);
                        if (loadingHelper != null) {
                            loadingHelper.stopLoading();
                        }
                    }
                });
            }
        }
    }


    /**
     * Reads cached results one at a time, from startIndex up to the effect's cached count,
     * appending each to the view model's list and posting it. The next read starts only after the
     * previous one succeeds. For a count of 3, it reads 0, 1 and 2, then stops; a failure ends the
     * chain with processing off.
     */
    public void readCachedPics(int startIndex) {
        AppLog.debug("AIMainFragment", "readCachePic pos=" + startIndex);
        int cachedCount = effectBean.getCachedResult();
        int[] count = {startIndex};
        BitmapCache.read(effectBean.getEffectsName(), count[0], new BitmapReadCallback() {
            @Override
            public void onFailure(Exception e) {
                AppLog.debug("AIMainFragment", "readCachePic fail pos=" + startIndex);
                e.printStackTrace();
                isProcessing = false;
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                AppLog.debug("AIMainFragment", "readCachePic suc pos=" + startIndex);
                isProcessing = false;
                List<Bitmap> list = viewModel.resultBitmaps.getValue();
                list.add(bitmap);
                viewModel.resultBitmaps.postValue(list);
                count[0]++;
                if (count[0] < cachedCount) {
                    // Processing stays on between reads, so effect clicks are ignored until the
                    // chain ends.
                    isProcessing = true;
                    readCachedPics(count[0]);
                }
            }
        });
    }


    protected void onRegenerateClicked() {
        // Regeneration is allowed while bitmaps holds at most maxRegenerateCount entries. With a
        // limit of 3, sizes 1 to 3 pass and size 4 shows the limit toast. A null or empty list
        // does nothing.
        if (bitmaps == null || bitmaps.size() <= maxRegenerateCount) {
            if (bitmaps != null && bitmaps.size() >= 1) {
                Boolean isPremium = HairStyleApplication.vipStatus.getValue();
                if (Boolean.TRUE.equals(isPremium)) {
                    //显示已有结果加载动画，并读取
                    showCachedResult(15);
                } else {
                    // Non-premium users go through the same dialog-or-ad choice as
                    // onTemplateChanged.
                    PermissionHelper.increaseCount(appContext);
                    boolean showDialog = PermissionHelper.shouldShowDialog(appContext);
                    if (showDialog) {
                        PermissionHelper.markShown(appContext);
                        initErrorDialog();
                        showErrorDialog(getActivity());
                    } else {
                        showRewardAd();
                    }
                }
            }
        } else {
            String toast = String.format("Refreshed up to %d times each time, please reselect photo to create", maxRegenerateCount);
            Toast.makeText(requireActivity(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the selected result, bitmaps[selected + 1], as a PNG in DCIM and hands its uri to the
     * host. isSaving stays true until a callback or an exception clears it.
     */
    protected void saveImage() {
        int index = resultAdapter.getSelectedPosition();
        if (isSaving == true) return;
        try {
            isSaving = true;
            FirebaseAnalytics.getInstance(requireActivity()).logEvent("save_click", null);
            Bitmap bitmap = bitmaps.get(index + 1);

            ImageSaver.save(requireActivity().getApplicationContext(), bitmap, SaveDIR.DCIM, Bitmap.CompressFormat.PNG, new BitmapSaveTask.SaveCallback() {
                @Override
                public void onSaved(String path, Uri uri) {
                    isSaving = false;
                    if (adCallback != null) {
                        adCallback.onPhotoPicked(uri);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    isSaving = false;
                }
            });

        } catch (Exception e) {
            isSaving = false;
            e.printStackTrace();
        }
    }

    /**
     * Closes the ad gate before the ad shows; rewardCallback reopens it. The ad has a 10000 ms
     * timeout.
     */
    public void showRewardAd() {
        canShowAd = false;
        isAdReady = false;
        InterstitialManager rewardAdHelper = getRewardAdHelper();
        rewardAdHelper.showAd(requireActivity(), 10000L, rewardCallback);
    }

    /**
     * Back first cancels a visible loading run: it stops the view model and suppresses the reward
     * ad. Otherwise it closes the offer dialog and asks for exit confirmation. The press is always
     * reported as handled.
     */
    protected boolean handleBack() {
        if (binding.processingView.loadingLayout.getVisibility() == View.VISIBLE) {
            binding.processingView.loadingLayout.setVisibility(View.GONE);
            isProcessing = false;
            viewModel.stopProcessing();
            try {
                InterstitialManager rewardAdHelper = getRewardAdHelper();
                rewardAdHelper.setSuppressed(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            isProcessing = false;
        }

        // 退出弹窗
        initExitDialog();
        showExitDialog(requireActivity());
        return true;
    }

    /**
     * Uses the same reusable-layout pattern as showErrorDialog; initExitDialog must have created
     * adBinding first.
     */
    public void showExitDialog(Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        ViewGroup vg = (ViewGroup) adBinding.rootLayout.getParent();
        if (vg != null) {
            vg.removeAllViews();
        }
        alertDialog.setView(adBinding.rootLayout);
        exitDialog = alertDialog.create();
        exitDialog.show();
        Window win = exitDialog.getWindow();
        win.setBackgroundDrawableResource(R.drawable.dialog_bg);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ScreenUtil.getScreenWidth();
        win.setAttributes(lp);
    }

    @Override
    public boolean onBackPressed() {
        return handleBack();
    }

    /**
     * Native and reward ad helpers are looked up by placement key on each call.
     */
    protected AdManager getNativeAdHelper() {
        return AdManager.getInstance(appContext, "ai_native");
    }

    protected InterstitialManager getRewardAdHelper() {
        return InterstitialManager.getInstance("ai_reward");
    }

    /**
     * imageErrorCode takes precedence over imageError. Network and HTTP errors get the network
     * message, and server errors with ref code 1006 ask for another picture. Every other error
     * gets the busy message.
     */
    public void showErrorToast() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageErrorCode != null) {
                        binding.processingView.loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(appContext, "The server is busy,\nplease try later", Toast.LENGTH_SHORT).show();
                    } else if (imageError != null) {
                        binding.processingView.loadingLayout.setVisibility(View.GONE);
                        switch (imageError.mCode) {
                            case AIIMAGE_NETWORK_ERROR:
                            case AIIMAGE_HTTP_ERROR:
                                Toast.makeText(appContext, "Network error, \nplease check the network", Toast.LENGTH_SHORT).show();
                                break;
                            case AIIMAGE_SERVER_ERROR:
                                if (imageError.mRefCode == 1006) {
                                    Toast.makeText(appContext, "No face find,\nplease choose another pic", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(appContext, "The server is busy,\nplease try later", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                Toast.makeText(appContext, "The server is busy,\nplease try later", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
