package app.aiviewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.p_2;

import com.box.libaitool.activity.AITemplateBean;

import aiprocessor.AIImageProcessor;
import airepository.AIRepository;

import java.util.List;

import org.cyvirix.aiimage.AIImageError;

/**
 * Holds the state for one AI image job: the source bitmap list, the chosen template, and the error
 * and result streams that the processor callbacks write to.
 */
public class AIViewModel extends AndroidViewModel {
    public p_2<List<Bitmap>> resultBitmaps = new p_2<>();    //原图及生成的图片
    public p_2<AIImageError> errorResult = new p_2<>();    //失败回调
    public p_2<AIImageError.AIImageErrorCode> instantError = new p_2<>();    //即时错误

    private p_2<Uri> imageUri = new p_2<>();

    public p_2<AITemplateBean> template = new p_2<>();

    private final AIRepository repository;
    public LiveData<Boolean> processing;

    AIImageProcessor processor;

    public AIViewModel(Application application) {
        super(application);
        repository = new AIRepository();
        processing = repository.getProcessing();
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        cancelProcessing();
    }

    public void cancelProcessing() {
        if (processor != null) {
            processor.release();
        }
    }

    public void stopProcessing() {
        if (processor != null) {
            processor.stop();
        }
    }

    /**
     * Needs a non-empty resultBitmaps list whose first bitmap is not recycled, plus a template. If
     * the list is null or empty it is reset to null and nothing starts. The processor is created
     * once and then reused across calls.
     */
    public void startProcessing(boolean isModify, int modeType, int typeIndex) {

        List<Bitmap> bitmaps = resultBitmaps.e();
        if (bitmaps == null || bitmaps.size() == 0) {
            resultBitmaps.j(null);
        } else {
            final Bitmap bitmap = bitmaps.get(0);
            if (bitmap != null && !bitmap.isRecycled()) {
                AITemplateBean bean = template.e();
                if (bean != null) {
                    if (processor == null) {
                        processor = new AIImageProcessor(getApplication(), repository);
                    }

                    AITemplateBean bean1 = template.e();
                    // When the template has an ai_types array, an out-of-range typeIndex or a
                    // failed read leaves the processor's previous aiType unchanged. Only templates
                    // without the array fall back to the single ai_type.
                    if (bean1.getAi_types() != null) {
                        try {
                            if (typeIndex >= 0 && typeIndex < bean1.getAi_types().length()) {
                                String aiType = bean1.getAi_types().getString(typeIndex);
                                processor.setAiType(aiType);
                            }
                        } catch (Exception e) {
                            //ignore it
                        }
                    } else {
                        processor.setAiType(bean1.getAi_type());
                    }

                    processor.start(new AIImageProcessor.Callback() {
                        @Override
                        public void onResult(Bitmap resultBitmap, long sequence, boolean isCanceled) {
                            if(!isCanceled) {
                                bitmaps.add(resultBitmap);
                                Log.e("AIViewModel", "bitmaps size=" + bitmaps.size());
                                resultBitmaps.j(bitmaps);
                            }
                        }

                        @Override
                        public void onError(AIImageError error, long sequence, boolean isCanceled) {
                            if (!isCanceled) {
                                errorResult.j(error);
                            }
                        }

                        @Override
                        public void onInstantError(AIImageError.AIImageErrorCode errorCode) {
                            instantError.j(errorCode);
                        }
                    }, isModify, bitmaps.get(0), modeType);
                }
            } else {
                Log.e("AIViewModel", "oribiemap error");
            }
        }
    }


}
