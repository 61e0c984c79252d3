/*
 * Holds back the result of an AI image-processing run until a timer, 2 seconds by default, has
 * also expired, so the outcome is delivered only when both have finished. doTaskA starts a
 * ProcessingTimerNew whose timeout marks task A done. doTaskB starts an AIProcess whose success or
 * failure callback stores the outcome and marks task B. Both paths end in doActionWithControl,
 * which calls the B listener only once task A is done and task B has an outcome, so whichever
 * finishes second triggers the delivery. doTaskA and doTaskB must run before any cancel method,
 * since those use the timer and process they create.
 */
package com.garnobex.ai.view;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garnobex.ai.beans.AIEffectBeanMaterial;

import org.cyvirix.aiimage.AIImageError;

public class AIProcessingMinTimer {


    /**
     * Created anew by each doTaskA call; both cancel methods remove its pending timeout.
     */
    private ProcessingTimerNew mTimerProcess;

    /**
     * -1 until the timer fires, then 1; doTaskA resets it to -1.
     */
    private int mTaskAState = -1;
    /**
     * -1 while processing is pending, 1 after success and 2 after failure; doTaskB resets it to
     * -1.
     */
    private int mTaskBState = -1;

    private Activity mActivity;
    private AIProcess mAIProcess;
    private AIEffectBeanMaterial mAIEffectBeanMaterial;




    public AIProcessingMinTimer(Activity activity, AIEffectBeanMaterial aiBeanMat) {
        mActivity=activity;
        mAIEffectBeanMaterial=aiBeanMat;

    }
    private ProcessBListener mProcessBListener;
    private ProcessAListener mProcessAListener;

    public interface ProcessAListener{
        void timerFinish();
        void timerStart();
    }

    public interface ProcessBListener{
        void onSucess(Bitmap result, long processTime, boolean interrupted);//结果

        void onError(AIImageError error, long processTime, boolean interrupted);//错误

        void onInstantError(AIImageError.AIImageErrorCode code);//用于提前执行的错误检查
    }

    public void cancelAllTask(){
        cancelTaskA();
        cancelTaskB();
    }
    public void cancelTaskA(){
        mTimerProcess.removeTimer();
    }
    public void cancelTaskB(){
        // Stops the running enhancement and also drops the timer, so no later timeout replays a
        // stored result.
        mAIProcess.cancelEnhanceProcess();
        mTimerProcess.removeTimer();
    }

    public void startAllTasks( ProcessAListener processAListener,ProcessBListener processBListener, AIProcess aiProcess,Bitmap srcBmp){
        doTaskA(processAListener);
        doTaskB(srcBmp,processBListener);
    }


    /**
     * Stores the failure so the timer's timeout can deliver it later if task A has not finished
     * yet.
     */
    private void onProcessFail(AIImageError error, long processTime, boolean interrupted){
        mTaskBState = 2;
        this.mAIImageError=error;
        this.mProcessTime=processTime;
        this.mInterrupted=interrupted;
        doActionWithControl(mProcessBListener, mOutPutBmp, error, processTime, interrupted);

    }

    private void onProcessSuc(Bitmap result, long processTime, boolean interrupted){
        mTaskBState = 1;
        this.mOutPutBmp=result;
        this.mProcessTime=processTime;
        this.mInterrupted=interrupted;
        doActionWithControl(mProcessBListener, result, mAIImageError, processTime, interrupted);
    }


    /**
     * Last outcome of task B, kept so onTimeOut can pass it to doActionWithControl after the fact.
     */
    private AIImageError mAIImageError;
    private Bitmap mOutPutBmp;
    private long mProcessTime;
    private boolean mInterrupted;
    public void doActionWithControl(ProcessBListener listener, Bitmap result, AIImageError error, long processTime, boolean interrupted) {
        // Example: processing succeeds after 800 ms with a 2-second timer. This call returns here,
        // and the timeout at 2000 ms calls again with the stored bitmap and delivers onSucess.
        if (mTaskAState != 1) {
            return;
        }
        // With state -1 (timer fired first, processing still running) nothing is delivered; the
        // later onProcessSuc or onProcessFail call delivers instead.
        if (mTaskBState == 1) {

            if (listener != null) {
                listener.onSucess(result,processTime,interrupted);
            }
        }else if(mTaskBState==2){

            if (listener != null) {
                listener.onError(error,processTime,interrupted);
            }

        }



    }
    public void doTaskA(ProcessAListener processAListener) {
        mProcessAListener=processAListener;
        mTaskAState = -1;//1表示完成，-1表示还没执行

        mTimerProcess=new ProcessingTimerNew();
        mTimerProcess.setTimerStateListener(new ProcessingTimerNew.OnTimerStateListener() {
            @Override
            public void onTimerStart() {
                if(mProcessAListener!=null)mProcessAListener.timerStart();
            }

            @Override
            public void onTimeOut() {

                mTaskAState = 1;
                if(mProcessAListener!=null)mProcessAListener.timerFinish();
                doActionWithControl(mProcessBListener,mOutPutBmp,mAIImageError,mProcessTime,mInterrupted);
            }

        });
        // Waits 2 seconds unless the remote config key holds another integer, which is read as
        // seconds.
        mTimerProcess.setupTimer(2,"AI_Processing_MinTime");//秒
    }



    public void doTaskB(Bitmap sourceBitmap, ProcessBListener listener) {
        mProcessBListener = listener;
        mTaskBState = -1;//1表示成功，2表示失败，-1未执行

        mAIProcess=new AIProcess(mActivity
                , new AIProcess.EnhanceProcessListener() {

            @Override
            public void onImageProcessed(Bitmap outputBitmap, long enhanceTime, boolean isInterrupted) {

                onProcessSuc(outputBitmap,enhanceTime,isInterrupted);

            }

            @Override
            public void onImageProcessFailed(AIImageError error, long enhanceTime, boolean isInterrupted) {

                onProcessFail(error,enhanceTime,isInterrupted);
            }

        },mAIEffectBeanMaterial);
        mAIProcess.startProcess(sourceBitmap);

        // Called right after startProcess returns, with whatever code AIProcess reports at that
        // moment, giving the caller an early check before any asynchronous result.
        if(mProcessBListener!=null)mProcessBListener.onInstantError(mAIProcess.getEnhanceImageErrorCode());






    }














}
