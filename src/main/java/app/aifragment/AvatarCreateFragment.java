/*
 * Crops a user photo, sends it with an effect template to a shared AIViewModel for AI generation,
 * and puts a rewarded ad in front of the result for non-VIP users. onCreateView loads the cropped
 * source bitmap and observes the view model's LiveData. startCreate adds the crop as the first
 * entry of resultBitmaps, then either starts generation directly or goes through the premium
 * dialog and the reward ad, whose listener starts generation once the ad shows. Every result,
 * error or processing change goes through showAiResult, which picks handleVipResult or
 * handleResult. The flags adPending, adReady and adEarned, shared by the ad listener and the
 * observers, decide whether a result goes to the host via onImageReady, is dropped, or waits until
 * the ad closes.
 */
package app.aifragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.box.libaitool.activity.AITemplateBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sg.zenrilix.HairStyleApplication;
import com.sg.zenrilix.bill.BillingActivity;
import com.sg.zenrilix.home.bean.EffectBean;

import ads.interstitial2.InterstitialManager;
import app.ads2.AdManager;
import app.aiviewmodel.AIViewModel;
import app.hairstyle.binding.CropScreenBinding;
import app.hairstyle.binding.TextPairBinding;
import cropview.CropAspectListener;
import cropview.CropOverlayListener;
import helper.AdController;
import helper.BitmapCache;
import helper.PermissionHelper;
import image.crop.CropCallback;
import image.crop.ImageCropper;
import util.AppLog;
import util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.aiimage.AIImageError;
import org.json.JSONArray;

import salon.haircolor.womanhairstyle.hairstylechanger.R;

/**
 * The host activity must implement AvatarCreateSucCallback; back presses reach this fragment
 * through BackPressHandler.onBackPressed and go to dismissLoadingOverlay.
 */
public class AvatarCreateFragment extends Fragment implements View.OnClickListener, BackPressHandler {
    /**
     * Passed as the first argument to viewModel.startProcessing; nothing in this class changes it
     * from false.
     */
    protected boolean isPending = false;
    /**
     * Index 0 holds the cropped input added by startCreate; once the list has more than one entry,
     * the last one is the generated image. The resultBitmaps observer replaces this list with the
     * view model's list when that list has more than one entry.
     */
    protected List<Bitmap> resultBitmaps = new ArrayList<>();
    /**
     * Mirrors viewModel.processing: true while generation is still running, which makes both
     * result handlers wait.
     */
    protected boolean adPending = false;
    protected AIViewModel viewModel;
    /**
     * Set by the errorResult observer and cleared by startGeneration; both result handlers treat
     * any non-null value as a failure.
     */
    protected AIImageError error;
    /**
     * Set by the instantError observer for any code other than AIIMAGE_SUCCESS; showError checks
     * it before error.
     */
    protected AIImageError.AIImageErrorCode errorCode;
    protected EffectBean effect;
    protected Uri imageUri;
    protected Bitmap sourceBitmap;
    AdController adController;
    CropScreenBinding binding;
    private TextPairBinding dialogBinding;
    Dialog dialog;
    private Context appContext;
    private AvatarCreateSucCallback callback;
    /**
     * Set only by onAdEarn and reset by requestReward; while it is false, handleResult discards a
     * finished result instead of delivering it.
     */
    public boolean adEarned = false;
    /**
     * False from requestReward until the reward ad fails or closes; while it is false,
     * handleResult ignores incoming results, which are handled again when the ad closes.
     */
    public boolean adReady = true;
    /**
     * Bound to the main looper so UI updates posted from ad or view-model callbacks run on the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the view id of the highlighted ratio tab; it stays 0 until setupCropView sets it to
     * the 1x1 tab.
     */
    int selectedRatioId = 0;
    /**
     * Follows the rewarded ad's lifecycle: generation on the reward path starts here, and the
     * close callback releases results that were held back while the ad was on screen.
     */
    InterstitialManager.ShowListener rewardAdListener = new InterstitialManager.ShowListener() {

        @Override // ads.interstitial2.InterstitialManager.ShowListener
        public void showSucc() {
            AppLog.debug("AvatarCreateFragment", "show suc");
            try {
                // Loads the native ad and preloads the next reward ad while this one is on screen,
                // so both are ready for the loading overlay and a later attempt.
                AvatarCreateFragment.this.getNativeAd().loadAd(AvatarCreateFragment.this.appContext, null);
                AvatarCreateFragment.this.getRewardAd().preload(AvatarCreateFragment.this.requireActivity(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Generation runs while the reward ad is still showing; any result that arrives
            // meanwhile is held back by adReady until onAdColse.
            AvatarCreateFragment.this.startGeneration(25);
        }

        @Override // ads.interstitial2.InterstitialManager.ShowListener
        public void showFail(int i) {
            AppLog.debug("AvatarCreateFragment", "show fail");
            // Only reopens the gate; no generation was started, so nothing else needs undoing.
            AvatarCreateFragment.this.adReady = true;
        }

        @Override // ads.interstitial2.InterstitialManager.ShowListener
        public void onAdTimeOut() {
            // Posted to mainHandler so the overlay and the toast are touched on the UI thread.
            AvatarCreateFragment.this.mainHandler.post(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    AvatarCreateFragment.this.binding.loadingLayout.loadingContainer.setVisibility(View.GONE);
                    if (AvatarCreateFragment.this.adController != null) {
                        AvatarCreateFragment.this.adController.stop();
                    }
                    Toast.makeText(AvatarCreateFragment.this.appContext, "Service busy, \nplease try again later", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override // ads.interstitial2.InterstitialManager.ShowListener
        public void reloadAd() {
            // Shows the loading overlay and fills its ad container with a native ad, passing 10000
            // as maxTime.
            AvatarCreateFragment.this.binding.loadingLayout.loadingContainer.setVisibility(View.VISIBLE);
            if (AvatarCreateFragment.this.adController != null) {
                AvatarCreateFragment.this.adController.start();
            }
            AvatarCreateFragment.this.showNativeAd(10000);
        }

        @Override // ads.interstitial2.InterstitialManager.ShowListener
        public void onAdEarn() {
            AppLog.debug("AvatarCreateFragment", "ad earn");
            // Records the reward; handleResult delivers a finished result only when this is true.
            AvatarCreateFragment.this.adEarned = true;
        }

        @Override // ads.interstitial2.InterstitialManager.ShowListener
        public void onAdColse() {
            AppLog.debug("AvatarCreateFragment", "ad close");
            // Closing the ad reopens the gate. If generation is still running, the user sees the
            // overlay with a native ad, and the processing observer calls showAiResult later;
            // otherwise the held result is handled now.
            AvatarCreateFragment.this.adReady = true;
            if (AvatarCreateFragment.this.adPending) {
                AvatarCreateFragment.this.binding.loadingLayout.loadingContainer.setVisibility(View.VISIBLE);
                AvatarCreateFragment.this.showNativeAd(3000);
                return;
            }
            AvatarCreateFragment.this.showAiResult();
        }
    };
    /**
     * Only logs a native_show analytics event when a native ad appears; reload and failure
     * callbacks do nothing.
     */
    AdManager.ShowListener nativeAdListener = new AdManager.ShowListener() {

        @Override // app.ads2.AdManager.ShowListener
        public void reloadAd() {
        }

        @Override // app.ads2.AdManager.ShowListener
        public void showSucc() {
            if (AvatarCreateFragment.this.appContext != null) {
                FirebaseAnalytics.getInstance(AvatarCreateFragment.this.appContext).logEvent("native_show", null);
            }
        }

        @Override // app.ads2.AdManager.ShowListener
        public void showFail(int i) {
        }
    };

    protected AdManager getNativeAd() {
        return AdManager.getInstance(this.appContext, "ai_native");
    }

    protected InterstitialManager getRewardAd() {
        return InterstitialManager.getInstance("ai_reward");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AvatarCreateSucCallback) {
            this.callback = (AvatarCreateSucCallback) context;
            this.appContext = requireContext().getApplicationContext();
            return;
        }
        throw new RuntimeException(context.toString() + " must implement AvatarCreateSucCallBack");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        this.imageUri = arguments.getParcelable("uri");
        this.effect = (EffectBean) arguments.getSerializable("ai_material");
        this.viewModel = new ViewModelProvider(requireActivity()).get(AIViewModel.class);
        try {
            // Ads are preloaded only when vipStatus is known to be false; a null state loads
            // nothing.
            if (Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue())) {
                getRewardAd().preload(requireActivity(), null);
                getNativeAd().loadAd(this.appContext, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.crop_screen, container, false);
        this.binding.setListener(this.viewModel);
        this.adController = new AdController(getActivity(), this.binding.loadingLayout.progressView);
        this.binding.backButton.setOnClickListener(this);
        this.binding.createButton.setOnClickListener(this);
        this.binding.loadingLayout.removeAdsButton.setOnClickListener(this);
        this.binding.rootLayout.setOnClickListener(this);
        setupCropView();
        if (!(this.imageUri == null || this.effect == null)) {
            // Decodes the picked image asynchronously, passing 1920 as the size limit; the
            // callback fills the crop view.
            ImageCropper.crop(this.appContext, this.imageUri, 1920, new CropCallback() {

                @Override // image.crop.CropCallback
                public void onBitmapCropFinish(Bitmap bitmap) {
                    AvatarCreateFragment.this.sourceBitmap = bitmap;
                    // A missing or recycled bitmap leaves nothing to crop, so the whole activity
                    // is closed.
                    if (bitmap == null || bitmap.isRecycled()) {
                        AvatarCreateFragment.this.requireActivity().finish();
                        return;
                    }
                    int width = AvatarCreateFragment.this.sourceBitmap.getWidth();
                    int height = AvatarCreateFragment.this.sourceBitmap.getHeight();
                    // Caps the cropped result at the source's own width and height. The ratio
                    // starts at 1.0, matching the 1x1 tab that setupCropView selects.
                    AvatarCreateFragment.this.binding.cropImageView.setMaxResultImageSizeX(width);
                    AvatarCreateFragment.this.binding.cropImageView.setMaxResultImageSizeY(height);
                    AvatarCreateFragment.this.binding.cropImageView.setCropBitmap(AvatarCreateFragment.this.sourceBitmap);
                    AvatarCreateFragment.this.binding.cropImageView.setTargetAspectRatio(1.0f);
                }
            });
            submitTemplate(this.effect);
            // Premium entry points and the remove-ads button are hidden for VIP users and shown
            // otherwise.
            HairStyleApplication.vipStatus.observe(getViewLifecycleOwner(), new Observer<Boolean>() {

                @Override
                public void onChanged(Boolean vip) {
                    if (vip.booleanValue()) {
                        AvatarCreateFragment.this.binding.premiumEntry.setVisibility(View.GONE);
                        AvatarCreateFragment.this.binding.premiumTip.setVisibility(View.GONE);
                        AvatarCreateFragment.this.binding.loadingLayout.removeAdsButton.setVisibility(View.GONE);
                        return;
                    }
                    AvatarCreateFragment.this.binding.premiumEntry.setVisibility(View.VISIBLE);
                    AvatarCreateFragment.this.binding.premiumTip.setVisibility(View.VISIBLE);
                    AvatarCreateFragment.this.binding.loadingLayout.removeAdsButton.setVisibility(View.VISIBLE);
                }
            });
            this.viewModel.resultBitmaps.observe(getViewLifecycleOwner(), new Observer<List<Bitmap>>() {

                @Override
                public void onChanged(List<Bitmap> list) {
                    // On a null list only a toast asks for another photo. A one-entry list,
                    // holding just the cropped input, matches neither branch and is ignored.
                    if (list == null) {
                        AvatarCreateFragment.this.requireActivity().runOnUiThread(new Runnable() {

                            @Override // java.lang.Runnable
                            public void run() {
                                Toast.makeText(AvatarCreateFragment.this.appContext, "please reselect a pic and try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (list.size() > 1) {
                        AvatarCreateFragment.this.resultBitmaps = list;
                        // Exactly two entries means the crop plus one generated image. That image
                        // is saved to BitmapCache under the effect name at slot 0, and
                        // addCachedResult is called on the effect.
                        if (AvatarCreateFragment.this.resultBitmaps.size() == 2) {
                            BitmapCache.save(AvatarCreateFragment.this.resultBitmaps.get(AvatarCreateFragment.this.resultBitmaps.size() - 1), AvatarCreateFragment.this.effect.getEffectsName(), 0);
                            AvatarCreateFragment.this.effect.addCachedResult();
                        }
                        // Every delivery goes through showAiResult, which decides from the ad and
                        // VIP state whether to show, drop or hold the result.
                        AvatarCreateFragment.this.showAiResult();
                    }
                }
            });
            this.viewModel.errorResult.observe(getViewLifecycleOwner(), new Observer<AIImageError>() {

                @Override
                public void onChanged(AIImageError error) {
                    // Null values are skipped, including the nulls posted after a successful
                    // delivery.
                    if (error != null) {
                        AvatarCreateFragment.this.error = error;
                        AvatarCreateFragment.this.showAiResult();
                    }
                }
            });
            this.viewModel.instantError.observe(getViewLifecycleOwner(), new Observer<AIImageError.AIImageErrorCode>() {

                @Override
                public void onChanged(AIImageError.AIImageErrorCode code) {
                    // Null and AIIMAGE_SUCCESS are not errors and are skipped.
                    if (code != null && code != AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS) {
                        AvatarCreateFragment.this.errorCode = code;
                        AvatarCreateFragment.this.showAiResult();
                    }
                }
            });
            this.viewModel.processing.observe(getViewLifecycleOwner(), new Observer<Boolean>() {

                @Override
                public void onChanged(Boolean processing) {
                    if (processing != null) {
                        // When processing turns false, the pending result or error is handled now.
                        // Example: the reward ad closed while processing was true, so onAdColse
                        // only showed the overlay; the switch to false here then delivers the
                        // result.
                        AvatarCreateFragment.this.adPending = processing.booleanValue();
                        if (!AvatarCreateFragment.this.adPending) {
                            AvatarCreateFragment.this.showAiResult();
                        }
                    }
                }
            });
        }
        return this.binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ratio_1x1_icon) {
            selectRatio(R.id.ratio_1x1_icon);
        } else if (id == R.id.ratio_4x3_icon) {
            selectRatio(R.id.ratio_4x3_icon);
        } else if (id == R.id.ratio_3x4_icon) {
            selectRatio(R.id.ratio_3x4_icon);
        } else if (id == R.id.ratio_5x4_icon) {
            selectRatio(R.id.ratio_5x4_icon);
        } else if (id == R.id.ratio_4x5_icon) {
            selectRatio(R.id.ratio_4x5_icon);
        } else if (id == R.id.ratio_9x16_icon) {
            selectRatio(R.id.ratio_9x16_icon);
        } else if (id == R.id.create_button) {
            startCreate();
        } else if (id == R.id.back_button) {
            // A first back press closes a visible loading overlay and stops generation; a press
            // with no overlay showing closes the activity.
            dismissLoadingOverlay();
        } else if (id == R.id.removeAdBtn) {
            startActivity(new Intent(requireActivity(), BillingActivity.class));
        }
    }

    /**
     * Result path for non-VIP users, gated by the reward ad. While the ad is showing it returns at
     * once. If the reward was not earned, running generation is stopped, or a finished result is
     * removed and recycled, and the overlay is hidden. If it was earned, a finished result goes to
     * the host, an error is shown, or the overlay stays up while processing continues.
     */
    protected void handleResult() {
        // Results that arrive while the ad is on screen are left for onAdColse, which calls
        // showAiResult again.
        if (!this.adReady) {
            return;
        }
        if (!this.adEarned) {
            // reward not earned: stop processing or drop the newest result
            if (this.adPending) {
                this.viewModel.stopProcessing();
            } else if (this.errorCode == null && this.error == null && this.resultBitmaps != null && this.resultBitmaps.size() > 1) {
                // Example: [crop, result] becomes [crop]. Posting the one-entry list back is
                // ignored by the resultBitmaps observer, which needs more than one entry.
                Bitmap dropped = this.resultBitmaps.remove(this.resultBitmaps.size() - 1);
                if (!(dropped == null || dropped.isRecycled())) {
                    dropped.recycle();
                }
                this.viewModel.resultBitmaps.postValue(this.resultBitmaps);
            }
            if (getActivity() != null) {
                this.mainHandler.post(new Runnable() {

                    @Override // java.lang.Runnable
                    public void run() {
                        AvatarCreateFragment.this.binding.loadingLayout.loadingContainer.setVisibility(View.GONE);
                        if (AvatarCreateFragment.this.adController != null) {
                            AvatarCreateFragment.this.adController.stop();
                        }
                    }
                });
            }
        } else if (!this.adPending) {
            if (this.errorCode == null) {
                if (this.error == null) {
                    if (!(this.resultBitmaps == null || this.resultBitmaps.size() <= 1)) {
                        // Clearing both error LiveData values keeps a later observer registration
                        // from replaying an old error; the observers skip these nulls.
                        this.viewModel.instantError.postValue(null);
                        this.viewModel.errorResult.postValue(null);
                        if (this.callback != null) {
                            // The last entry is the newest generated image.
                            this.callback.onImageReady(this.resultBitmaps.get(this.resultBitmaps.size() - 1));
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
            // Reached when either error field is set; with no error and no result, nothing
            // happens.
            showError();
        } else {
            // Generation is still running, so the loading overlay stays visible until processing
            // ends.
            this.binding.loadingLayout.loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        return dismissLoadingOverlay();
    }

    /**
     * Shows one toast for the current failure on the UI thread, hiding the overlay first. An
     * instant error code is checked before an error result, and with neither set nothing is shown.
     */
    public void showError() {
        this.mainHandler.post(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                if (AvatarCreateFragment.this.errorCode != null) {
                    AvatarCreateFragment.this.binding.loadingLayout.loadingContainer.setVisibility(View.GONE);
                    Toast.makeText(AvatarCreateFragment.this.appContext, "The server is busy,\nplease try later", Toast.LENGTH_SHORT).show();
                } else if (AvatarCreateFragment.this.error != null) {
                    AvatarCreateFragment.this.binding.loadingLayout.loadingContainer.setVisibility(View.GONE);
                    // HTTP and network errors share one message; every code not listed uses the
                    // busy message.
                    switch (AvatarCreateFragment.this.error.mCode) {
                        case AIIMAGE_HTTP_ERROR:
                        case AIIMAGE_NETWORK_ERROR:
                            Toast.makeText(AvatarCreateFragment.this.appContext, "Network error, \nplease check the network", Toast.LENGTH_SHORT).show();
                            break;
                        case AIIMAGE_SERVER_ERROR:
                            // ref code 1006: no face was detected in the picture
                            if (AvatarCreateFragment.this.error.mRefCode == 1006) {
                                Toast.makeText(AvatarCreateFragment.this.appContext, "No face find,\nplease choose another pic", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AvatarCreateFragment.this.appContext, "The server is busy,\nplease try later", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            Toast.makeText(AvatarCreateFragment.this.appContext, "The server is busy,\nplease try later", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Returns the given tab to the unselected color; -1 is ignored, and an id that matches no tab
     * changes nothing.
     */
    private void dimRatioTab(int ratioId) {
        if (ratioId != -1) {
            if (ratioId == R.id.ratio_1x1_icon) {
                this.binding.ratio1x1Text.setTextColor(Color.parseColor("#90949A"));
                this.binding.ratio1x1Icon.setColorFilter(Color.parseColor("#90949A"));
            } else if (ratioId == R.id.ratio_4x3_icon) {
                this.binding.ratio4x3Text.setTextColor(Color.parseColor("#90949A"));
                this.binding.ratio4x3Icon.setColorFilter(Color.parseColor("#90949A"));
            } else if (ratioId == R.id.ratio_3x4_icon) {
                this.binding.ratio3x4Text.setTextColor(Color.parseColor("#90949A"));
                this.binding.ratio3x4Icon.setColorFilter(Color.parseColor("#90949A"));
            } else if (ratioId == R.id.ratio_4x5_icon) {
                this.binding.ratio4x5Text.setTextColor(Color.parseColor("#90949A"));
                this.binding.ratio4x5Icon.setColorFilter(Color.parseColor("#90949A"));
            } else if (ratioId == R.id.ratio_5x4_icon) {
                this.binding.ratio5x4Text.setTextColor(Color.parseColor("#90949A"));
                this.binding.ratio5x4Icon.setColorFilter(Color.parseColor("#90949A"));
            } else if (ratioId == R.id.ratio_9x16_icon) {
                this.binding.ratio9x16Text.setTextColor(Color.parseColor("#90949A"));
                this.binding.ratio9x16Icon.setColorFilter(Color.parseColor("#90949A"));
            }
        }
    }

    /**
     * The effect's param string becomes a JSON array of types when it parses, e.g. ["x","y"]; any
     * other text, such as a single name, is used whole as one type. The template is posted to the
     * shared view model.
     */
    protected void submitTemplate(EffectBean effectBean) {
        AITemplateBean template = new AITemplateBean();
        template.setAi_title(effectBean.getName());
        String param = effectBean.getParam();
        try {
            template.setAi_types(new JSONArray(param));
        } catch (Exception e) {
            template.setAi_type(param);
        }
        // postValue hands the value to the main thread later, so observers may see the template
        // after this method returns.
        this.viewModel.template.postValue(template);
    }

    protected void setupCropView() {
        // Both views read the same styled attributes, so the TypedArray is recycled only after
        // both have applied them.
        TypedArray attrs = this.appContext.obtainStyledAttributes(R.styleable.CropView);
        this.binding.overlayView.applyStyledAttributes(attrs);
        this.binding.cropImageView.applyStyledAttributes(attrs);
        attrs.recycle();
        // Keeps the two views in step: an aspect change in the image view updates the overlay's
        // ratio, and a rect drawn by the overlay becomes the image view's crop rect.
        this.binding.cropImageView.setCropBoundsChangeListener(new CropAspectListener() {

            @Override // cropview.CropAspectListener
            public void onCropAspectRatioChanged(float ratio) {
                AvatarCreateFragment.this.binding.overlayView.setTargetAspectRatio(ratio);
            }
        });
        this.binding.overlayView.setOverlayViewChangeListener(new CropOverlayListener() {

            @Override // cropview.CropOverlayListener
            public void onCropRectUpdated(RectF rectF) {
                AvatarCreateFragment.this.binding.cropImageView.setCropRect(rectF);
            }
        });
        this.binding.ratio1x1Icon.setOnClickListener(this);
        this.binding.ratio4x3Icon.setOnClickListener(this);
        this.binding.ratio3x4Icon.setOnClickListener(this);
        this.binding.ratio4x5Icon.setOnClickListener(this);
        this.binding.ratio5x4Icon.setOnClickListener(this);
        this.binding.ratio9x16Icon.setOnClickListener(this);
        // The 1x1 tab starts selected, matching the 1.0 ratio set when the source bitmap loads.
        this.selectedRatioId = R.id.ratio_1x1_icon;
        this.binding.ratio1x1Text.setTextColor(Color.parseColor("#FF2A63"));
        this.binding.ratio1x1Icon.setColorFilter(Color.parseColor("#FF2A63"));
        this.binding.ratio1x1Text.setTypeface(HairStyleApplication.appTypeface);
        this.binding.ratio4x3Text.setTypeface(HairStyleApplication.appTypeface);
        this.binding.ratio3x4Text.setTypeface(HairStyleApplication.appTypeface);
        this.binding.ratio4x5Text.setTypeface(HairStyleApplication.appTypeface);
        this.binding.ratio5x4Text.setTypeface(HairStyleApplication.appTypeface);
        this.binding.ratio9x16Text.setTypeface(HairStyleApplication.appTypeface);
        this.binding.cropImageView.setMaxBitmapSize(0);
        this.binding.cropImageView.setMaxScaleMultiplier(10.0f);
        this.binding.cropImageView.setImageToWrapCropBoundsAnimDuration(500L);
        // With freestyle off, cropping follows the ratio tabs; rotation is disabled below, while
        // scaling stays on.
        this.binding.overlayView.setFreestyleCropEnabled(false);
        this.binding.overlayView.setDimmedColor(getResources().getColor(R.color.crop_dimmed));
        this.binding.overlayView.setCircleDimmedLayer(false);
        this.binding.overlayView.setShowCropFrame(true);
        this.binding.overlayView.setCropFrameColor(getResources().getColor(R.color.crop_frame));
        this.binding.overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.crop_frame_stroke));
        this.binding.overlayView.setShowCropGrid(true);
        this.binding.overlayView.setCropGridRowCount(2);
        this.binding.overlayView.setCropGridColumnCount(2);
        this.binding.overlayView.setCropGridColor(getResources().getColor(R.color.crop_grid));
        this.binding.overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.crop_grid_stroke));
        this.binding.cropImageView.setScaleEnabled(true);
        this.binding.cropImageView.setRotateEnabled(false);
    }

    /**
     * Adds the cropped bitmap to resultBitmaps only while the list is empty, and previews it with
     * 10 dp rounded corners. Non-VIP users then count one attempt and either see the premium
     * dialog or go straight to the reward ad; otherwise generation starts with 15 as minSeconds.
     */
    protected void startCreate() {
        if (this.resultBitmaps.size() == 0) {
            Bitmap r = this.binding.cropImageView.getCroppedBitmap();
            if (r != null && !r.isRecycled()) {
                this.resultBitmaps.add(r);
                // setValue on the main thread notifies the observer at once; it ignores this
                // one-entry list.
                this.viewModel.resultBitmaps.setValue(this.resultBitmaps);
                Glide.with(this).load(this.resultBitmaps.get(0)).transform(new RoundedCorners(DisplayUtils.dp2px(this.appContext, 10.0f))).into(this.binding.loadingLayout.previewImage);
            }
        }
        // A null vipStatus is not FALSE, so it takes the same direct-generation path as VIP.
        if (Boolean.FALSE.equals(HairStyleApplication.vipStatus.getValue())) {
            PermissionHelper.increaseCount(this.appContext);
            if (PermissionHelper.shouldShowDialog(this.appContext)) {
                PermissionHelper.markDialogShown(this.appContext);
                initDialog();
                showPremiumDialog(getActivity());
            } else {
                requestReward();
            }
        } else {
            startGeneration(15);
        }
        FirebaseAnalytics.getInstance(this.appContext).logEvent("create_click", null);
    }

    /**
     * Builds the dialog view once; later calls do nothing while dialogBinding is set.
     */
    protected void initDialog() {
        try {
            if (this.dialogBinding == null) {
                this.dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(requireActivity()), R.layout.text_pair, null, false);
                this.dialogBinding.subscribeButton.setOnClickListener(new View.OnClickListener() {

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        AvatarCreateFragment.this.startActivity(new Intent(AvatarCreateFragment.this.requireActivity(), BillingActivity.class));
                        if (AvatarCreateFragment.this.dialog != null && AvatarCreateFragment.this.dialog.isShowing()) {
                            AvatarCreateFragment.this.dialog.dismiss();
                        }
                    }
                });
                this.dialogBinding.watchAdButton.setOnClickListener(new View.OnClickListener() {

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        // Leads to the same requestReward path that a create click takes when no
                        // dialog is due.
                        AvatarCreateFragment.this.requestReward();
                        if (AvatarCreateFragment.this.dialog != null && AvatarCreateFragment.this.dialog.isShowing()) {
                            AvatarCreateFragment.this.dialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the result gate and clears any earlier reward before showing the ad, passing 10000 as
     * the time limit; the outcome arrives in rewardAdListener.
     */
    protected void requestReward() {
        this.adReady = false;
        this.adEarned = false;
        getRewardAd().showAd(requireActivity(), 10000L, this.rewardAdListener);
    }

    /**
     * initDialog must have run first, since this reuses dialogBinding.
     */
    public void showPremiumDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The reused view may still sit in the previous dialog's container, and a view can have
        // only one parent, so it is detached before setView.
        ViewGroup viewGroup = (ViewGroup) this.dialogBinding.dialogRoot.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        builder.setView(this.dialogBinding.dialogRoot);
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        Window window = this.dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DisplayUtils.getScreenWidth(this.appContext);
        // A full-width sheet at the bottom of the screen.
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    /**
     * Ignores the tab already selected. Otherwise it sets the width-to-height ratio, dims the
     * previous tab and highlights the new one.
     */
    public void selectRatio(int ratioId) {
        if (ratioId != this.selectedRatioId) {
            if (ratioId == R.id.ratio_1x1_icon) {
                this.binding.cropImageView.setTargetAspectRatio(1.0f);
                dimRatioTab(this.selectedRatioId);
                this.selectedRatioId = R.id.ratio_1x1_icon;
                this.binding.ratio1x1Text.setTextColor(Color.parseColor("#FF2A63"));
                this.binding.ratio1x1Icon.setColorFilter(Color.parseColor("#FF2A63"));
            } else if (ratioId == R.id.ratio_4x3_icon) {
                // 4 / 3 = 1.3333334 as a float.
                this.binding.cropImageView.setTargetAspectRatio(1.3333334f);
                dimRatioTab(this.selectedRatioId);
                this.selectedRatioId = R.id.ratio_4x3_icon;
                this.binding.ratio4x3Text.setTextColor(Color.parseColor("#FF2A63"));
                this.binding.ratio4x3Icon.setColorFilter(Color.parseColor("#FF2A63"));
            } else if (ratioId == R.id.ratio_3x4_icon) {
                // Width over height, 3 / 4 = 0.75; the other tabs follow the same rule, e.g. 9 /
                // 16 = 0.5625.
                this.binding.cropImageView.setTargetAspectRatio(0.75f);
                dimRatioTab(this.selectedRatioId);
                this.selectedRatioId = R.id.ratio_3x4_icon;
                this.binding.ratio3x4Text.setTextColor(Color.parseColor("#FF2A63"));
                this.binding.ratio3x4Icon.setColorFilter(Color.parseColor("#FF2A63"));
            } else if (ratioId == R.id.ratio_4x5_icon) {
                this.binding.cropImageView.setTargetAspectRatio(0.8f);
                dimRatioTab(this.selectedRatioId);
                this.selectedRatioId = R.id.ratio_4x5_icon;
                this.binding.ratio4x5Text.setTextColor(Color.parseColor("#FF2A63"));
                this.binding.ratio4x5Icon.setColorFilter(Color.parseColor("#FF2A63"));
            } else if (ratioId == R.id.ratio_5x4_icon) {
                this.binding.cropImageView.setTargetAspectRatio(1.25f);
                dimRatioTab(this.selectedRatioId);
                this.selectedRatioId = R.id.ratio_5x4_icon;
                this.binding.ratio5x4Text.setTextColor(Color.parseColor("#FF2A63"));
                this.binding.ratio5x4Icon.setColorFilter(Color.parseColor("#FF2A63"));
            } else if (ratioId == R.id.ratio_9x16_icon) {
                this.binding.cropImageView.setTargetAspectRatio(0.5625f);
                dimRatioTab(this.selectedRatioId);
                this.selectedRatioId = R.id.ratio_9x16_icon;
                this.binding.ratio9x16Text.setTextColor(Color.parseColor("#FF2A63"));
                this.binding.ratio9x16Icon.setColorFilter(Color.parseColor("#FF2A63"));
            }
        }
    }

    /**
     * Fills the loading overlay's ad container and passes maxTime through, e.g. 3000 after the
     * reward ad closes and 10000 from reloadAd. Exceptions are printed and ignored.
     */
    protected void showNativeAd(int maxTime) {
        try {
            getNativeAd().showAd(requireActivity(), this.binding.loadingLayout.adContainer, maxTime, R.layout.ad_layout_custom_enhance, this.nativeAdListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single entry point for results, errors and processing changes: only a TRUE vipStatus takes
     * the VIP path, while FALSE or null goes through the reward gate.
     */
    protected void showAiResult() {
        AppLog.debug("AvatarCreateFragment", "aiResultOption");
        if (Boolean.TRUE.equals(HairStyleApplication.vipStatus.getValue())) {
            handleVipResult();
        } else {
            handleResult();
        }
    }

    /**
     * Clears the last error, then starts processing only if a cropped input exists (at least one
     * entry); with an empty list nothing happens, not even the overlay.
     */
    protected void startGeneration(int minSeconds) {
        this.errorCode = null;
        this.error = null;
        if (this.resultBitmaps != null && this.resultBitmaps.size() >= 1) {
            this.binding.loadingLayout.loadingContainer.setVisibility(View.VISIBLE);
            if (this.adController != null) {
                this.adController.start();
            }
            this.viewModel.startProcessing(this.isPending, minSeconds, 0);
        }
    }

    /**
     * Returns true in both cases. A visible overlay is hidden, generation is stopped and the
     * reward ad is suppressed; otherwise the activity is finished.
     */
    protected boolean dismissLoadingOverlay() {
        if (this.binding.loadingLayout.loadingContainer.getVisibility() == View.VISIBLE) {
            this.binding.loadingLayout.loadingContainer.setVisibility(View.GONE);
            if (this.adController != null) {
                this.adController.stop();
            }
            this.viewModel.stopProcessing();
            try {
                getRewardAd().setSuppressed(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        requireActivity().finish();
        return true;
    }

    /**
     * VIP result path: it waits while processing runs, then either delivers the newest result and
     * stops the progress controller or shows an error. Unlike handleResult it never drops a result
     * and leaves the overlay alone while processing continues.
     */
    protected void handleVipResult() {
        if (!this.adPending) {
            if (this.errorCode == null) {
                if (this.error == null) {
                    AppLog.debug("AvatarCreateFragment", "vipResultOption");
                    if (this.resultBitmaps != null && this.resultBitmaps.size() > 1) {
                        this.viewModel.instantError.postValue(null);
                        this.viewModel.errorResult.postValue(null);
                        if (this.callback != null) {
                            this.callback.onImageReady(this.resultBitmaps.get(this.resultBitmaps.size() - 1));
                        }
                        if (this.adController != null) {
                            this.adController.stop();
                        }
                        AppLog.debug("AvatarCreateFragment", "onCreateSuc");
                        return;
                    }
                    return;
                }
            }
            AppLog.debug("AvatarCreateFragment", "showError");
            showError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
