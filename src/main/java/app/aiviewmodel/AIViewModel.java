/*
 * Holds the state of an image-processing screen as LiveData and drives an AIImageProcessor.
 * startProcessing takes the first bitmap in resultBitmaps as the source and picks an AI type from
 * the current template. It then starts the processor, which appends each result to that same list
 * and reposts it, and routes errors to errorResult or instantError. The processor is created on
 * the first start and reused after that. cancelProcessing releases it and also runs when the
 * ViewModel is cleared, while stopProcessing only stops it.
 */
package app.aiviewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.box.libaitool.activity.AITemplateBean;

import aiprocessor.AIImageProcessor;
import airepository.AIRepository;

import java.util.List;

import org.cyvirix.aiimage.AIImageError;

public class AIViewModel extends AndroidViewModel {
    /**
     * Element 0 is the source image and generated images are appended after it, so this list must
     * be seeded with the source before startProcessing is called.
     */
    public MutableLiveData<List<Bitmap>> resultBitmaps = new MutableLiveData<>();    //原图及生成的图片
    public MutableLiveData<AIImageError> errorResult = new MutableLiveData<>();    //失败回调
    /**
     * Unlike errorResult, this is posted for every instant error, with no cancellation check.
     */
    public MutableLiveData<AIImageError.AIImageErrorCode> instantError = new MutableLiveData<>();    //即时错误

    private MutableLiveData<Uri> imageUri = new MutableLiveData<>();

    public MutableLiveData<AITemplateBean> template = new MutableLiveData<>();

    private final AIRepository repository;
    public LiveData<Boolean> processing;

    AIImageProcessor processor;

    public AIViewModel(Application application) {
        super(application);
        repository = new AIRepository();
        // The same repository instance is passed to the processor in startProcessing, so
        // processing and the processor share it.
        processing = repository.getProcessing();
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Releases any processor once this ViewModel is destroyed.
        cancelProcessing();
    }

    public void cancelProcessing() {
        if (processor != null) {
            // The field is left set after release, so a later startProcessing reuses this instance
            // rather than creating a new one.
            processor.release();
        }
    }

    public void stopProcessing() {
        if (processor != null) {
            processor.stop();
        }
    }

    public void startProcessing(boolean isModify, int modeType, int typeIndex) {

        List<Bitmap> bitmaps = resultBitmaps.getValue();
        if (bitmaps == null || bitmaps.size() == 0) {
            // A missing or empty list is reported to observers as null, not as an empty list.
            resultBitmaps.postValue(null);
        } else {
            final Bitmap bitmap = bitmaps.get(0);
            // A null or recycled source is only logged and nothing is posted, so observers get no
            // signal.
            if (bitmap != null && !bitmap.isRecycled()) {
                AITemplateBean bean = template.getValue();
                // Without a template nothing starts and nothing is posted.
                if (bean != null) {
                    if (processor == null) {
                        processor = new AIImageProcessor(getApplication(), repository);
                    }

                    AITemplateBean bean1 = template.getValue();
                    if (bean1.getAi_types() != null) {
                        try {
                            // An out-of-range index is skipped and the processor keeps whatever AI
                            // type it already had. With three types, typeIndex 3 is ignored. Any
                            // exception while reading the array has the same effect because it is
                            // swallowed.
                            if (typeIndex >= 0 && typeIndex < bean1.getAi_types().length()) {
                                String aiType = bean1.getAi_types().getString(typeIndex);
                                processor.setAiType(aiType);
                            }
                        } catch (Exception e) {
                            //ignore it
                        }
                    } else {
                        // Templates without a type list fall back to their single AI type, and
                        // typeIndex is ignored.
                        processor.setAiType(bean1.getAi_type());
                    }

                    processor.start(new AIImageProcessor.Callback() {
                        @Override
                        public void onResult(Bitmap resultBitmap, long sequence, boolean isCanceled) {
                            if(!isCanceled) {
                                // The result is appended to the list read at the start, and that
                                // same list object is reposted, so observers receive one shared
                                // reference that grows with each result.
                                bitmaps.add(resultBitmap);
                                Log.e("AIViewModel", "bitmaps size=" + bitmaps.size());
                                resultBitmaps.postValue(bitmaps);
                            }
                        }

                        @Override
                        public void onError(AIImageError error, long sequence, boolean isCanceled) {
                            if (!isCanceled) {
                                // Errors for cancelled runs are dropped.
                                errorResult.postValue(error);
                            }
                        }

                        @Override
                        public void onInstantError(AIImageError.AIImageErrorCode errorCode) {
                            instantError.postValue(errorCode);
                        }
                    }, isModify, bitmaps.get(0), modeType);
                }
            } else {
                Log.e("AIViewModel", "oribiemap error");
            }
        }
    }


}
