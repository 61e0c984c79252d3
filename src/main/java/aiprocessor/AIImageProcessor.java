/*
 * Each start raises a run number, replaces any earlier AIProcess and marks the repository busy.
 * Outcomes come back through deliver, which posts them to the main thread at the start time plus
 * minSeconds. deliver drops an outcome if the run number has moved on. stop raises the number and
 * clears pending posts; release also frees the process. An error that startProcess reports at once
 * goes to onInstantError.
 */
package aiprocessor;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.view.AIProcess;

import org.cyvirix.aiimage.AIImageError;

import airepository.AIRepository;

/**
 * Runs one AI job of the AI hair screens through AIProcess, the AI box's job wrapper, and hands its outcome on no
 * sooner than the given number of seconds after the start (the time an ad or the processing screen shows).
 */
public class AIImageProcessor {

    public interface Callback {
        void onResult(Bitmap result, long sequence, boolean isCanceled);

        void onError(AIImageError error, long sequence, boolean isCanceled);

        void onInstantError(AIImageError.AIImageErrorCode errorCode);
    }

    private final Application application;
    private final AIRepository repository;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Must be set before start, because it goes into each job's material.
     */
    private String aiType;
    private AIProcess process;
    /**
     * Only the outcome of the run that matches this number is handed on.
     */
    private long sequence;

    public AIImageProcessor(Application application, AIRepository repository) {
        this.application = application;
        this.repository = repository;
    }

    public void setAiType(String aiType) {
        this.aiType = aiType;
    }

    /** isModify marks a run that replaces an earlier result; minSeconds is the least time before the outcome. */
    public void start(final Callback callback, boolean isModify, Bitmap src, int minSeconds) {
        // Numbers this run so that late outcomes of earlier runs can be told apart.
        final long run = ++sequence;
        // uptimeMillis is the clock postAtTime uses. For example, minSeconds 5 started at 1000 ms
        // holds outcomes until 6000 ms, while an outcome that is ready later goes out at once.
        final long readyAt = SystemClock.uptimeMillis() + minSeconds * 1000L;
        AIEffectBeanMaterial material = new AIEffectBeanMaterial();
        material.setAi_type(aiType);
        material.setAi_output_scale(1);
        repository.setProcessing(true);
        // The previous job is cancelled and released before the new one takes its place, so only
        // one process is kept.
        if (process != null) {
            process.cancelEnhanceProcess();
            process.cleanAndRelease();
        }
        process = new AIProcess(application, new AIProcess.EnhanceProcessListener() {
            @Override
            public void onImageProcessed(final Bitmap result, long id, final boolean isCancelProcess) {
                // The callback gets the run number, not the id the process passes.
                deliver(run, readyAt, () -> callback.onResult(result, run, isCancelProcess));
            }

            @Override
            public void onImageProcessFailed(final AIImageError error, long id, final boolean isCancelProcess) {
                deliver(run, readyAt, () -> callback.onError(error, run, isCancelProcess));
            }
        }, material);
        process.startProcess(src);
        // An error readable right after startProcess is handed to onInstantError at once, with the
        // busy flag cleared, and no minimum wait applies.
        AIImageError.AIImageErrorCode code = process.getEnhanceImageErrorCode();
        if (code != null && code != AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS) {
            repository.setProcessing(false);
            callback.onInstantError(code);
        }
    }

    private void deliver(final long run, long readyAt, final Runnable outcome) {
        // Posted on the main looper, so the callbacks always run on the main thread.
        handler.postAtTime(() -> {
            // a job replaced by start() or cancelled by stop() hands nothing on
            if (run != sequence) {
                return;
            }
            // Busy is cleared only for the current run, so a replaced job cannot clear the flag of
            // the job that replaced it.
            repository.setProcessing(false);
            outcome.run();
        }, readyAt);
    }

    /** Cancels the running job; its outcome is not handed on. */
    public void stop() {
        // Raising the number first makes any outcome already in flight fail the run check.
        sequence++;
        // Removes every pending post on this handler, not only this run's.
        handler.removeCallbacksAndMessages(null);
        if (process != null) {
            process.cancelEnhanceProcess();
        }
        repository.setProcessing(false);
    }

    public void release() {
        // stop leaves the process alive; release frees it as well.
        stop();
        if (process != null) {
            process.cleanAndRelease();
        }
    }
}
