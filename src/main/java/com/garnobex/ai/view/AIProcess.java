/*
 * Runs one AI image effect for a material through AIImageProcess. startProcess may shrink the
 * source bitmap by area, then startEnhanceProcess builds the engine with a callback, picks one of
 * the material's base URLs at random and submits the image with the material's AI type. Results go
 * through aiSuccess, which restores the scale with BackFromSeverTypeNormal before handing the
 * bitmap to the EnhanceProcessListener; asynchronous failures are logged by
 * flurryPointProcessError. The isCancelProcess and isProcessingImage flags are shared between the
 * public methods and the engine callback, and pointInstantError logs the synchronous request code
 * right after submission.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;

import java.util.Random;

import org.cyvirix.aiimage.AIImageError;
import org.cyvirix.aiimage.AIImageProcess;
import org.cyvirix.aiimage.AIResult;
import org.cyvirix.aiimage.AIResultImage;
import org.cyvirix.aiimage.AIResultImages;

public class AIProcess {
	AIEffectBeanMaterial proceedMaterial;
	Context context;
	AIImageProcess mAiEnhanceProcess;
	AIImageProcess.ImageProcessListener mAiProcessListener;
	/**
	 * Id passed back to the listener with every result and failure.
	 */
	private long mProcessId;
	/**
	 * Set by cancelEnhanceProcess and cleared at the start of each run; both callbacks read it to
	 * drop results that arrive after a cancel.
	 */
	private boolean isCancelProcess = false;
	private boolean isProcessingImage = false;
	private EnhanceProcessListener mEnhanceProcessLitener;
	/**
	 * First holds the code returned synchronously by processImage, then the code of any later
	 * asynchronous failure, which flurryPointProcessError writes here.
	 */
	AIImageError.AIImageErrorCode enhanceImageErrorCode;
	Toast toast;
	public AIProcess(Context context,EnhanceProcessListener mEnhanceProcessLitener,AIEffectBeanMaterial proceedMaterial){
		this.context=context;
		this.mEnhanceProcessLitener=mEnhanceProcessLitener;
		this.proceedMaterial=proceedMaterial;
	}
	/**
	 * Clears the processing flag before the cancel and null-material checks, so isProcessingImage
	 * reads false even for a cancelled run. The material's output scale is given to
	 * BackFromSeverTypeNormal so the returned bitmap is restored before it reaches the listener.
	 */
	private void aiSuccess(Bitmap result, long id , boolean isCancel){
		isProcessingImage = false;
		AIViewConfig.showStateToast(context, "处理成功");
		if (isCancel) {
			return ;
		}
		if(proceedMaterial == null){
			return ;
		}
		float scale = proceedMaterial.getAi_output_scale();
		BackFromSever typeNormal = new BackFromSeverTypeNormal();
		typeNormal.setScaleToRestore(scale);
		// Checks the live cancel flag as well as the isCancel argument, so a cancel that lands
		// after the callback captured the flag still stops delivery.
		if (null != mEnhanceProcessLitener && !isCancelProcess) {
			FlurryEventUtils.sendFlurryEvent("ai_effect_response_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "process_SUCCESS");
			mEnhanceProcessLitener.onImageProcessed(typeNormal.getResultBmp(result),id,isCancel);
		}
			
	}
	/**
	 * Keeps a single Toast so a new message replaces the shown text instead of queuing another
	 * toast.
	 */
	private void showToast(String text){
		if(toast==null)
			toast=Toast.makeText(context,text,Toast.LENGTH_LONG);
		toast.setText(text);
		toast.show();
		
	}
	/**
	 * Resets both flags first so a cancel from an earlier run does not suppress this one. The
	 * engine listener is only created when an EnhanceProcessListener exists; otherwise the engine
	 * receives whatever mAiProcessListener already held.
	 */
	private void startEnhanceProcess(Bitmap imageData) {
		try{
		isCancelProcess = false;
		isProcessingImage = true;
		if (null != mEnhanceProcessLitener) {
			mAiProcessListener = new AIImageProcess.ImageProcessListener() {
				@Override
				public void onImageProcessed(AIResult result) {
					// A single-image result is used directly; for a multi-image result only the
					// bitmap at index 0 is taken, and other result types trigger no call.
					if (result.getResultType() == AIResult.AIResultType.AI_RESULT_TYPE_IMAGE) {
						AIResultImage imageResult = (AIResultImage) result;
					
						aiSuccess(imageResult.getBitmap(), mProcessId,
								isCancelProcess);
					} else if (result.getResultType() == AIResult.AIResultType.AI_RESULT_TYPE_IMAGES) {
						aiSuccess(((AIResultImages) result).getBitmap(0), mProcessId, isCancelProcess);
					}
				}

				@Override
				public void onImageProcessFailed(AIImageError error) {
					 isProcessingImage = false;
					 AIViewConfig.showStateToast(context, "处理失败");
					 flurryPointProcessError(error);
					// The toast and analytics event are sent even for a cancelled run; only the
					// listener call is skipped.
					if (isCancelProcess)
						return ;				
					if (null != mEnhanceProcessLitener) 
						mEnhanceProcessLitener.onImageProcessFailed(error,
								mProcessId,isCancelProcess);
				}

			
			};
		}
		mAiEnhanceProcess = new AIImageProcess(context, mAiProcessListener);
		// Any failure while choosing the URL is swallowed, so the image is still submitted without
		// updating the base URL.
		try{
			// pick one of the configured server URLs at random
			String [] baseUrl=proceedMaterial.getAi_url();
			// Example: with three URLs nextInt(3) yields 0, 1 or 2; an empty array makes nextInt
			// throw, which the catch below absorbs.
			int index= new Random().nextInt(baseUrl.length);
			if(!TextUtils.isEmpty(baseUrl[index])){
				mAiEnhanceProcess.updateBaseUrl(baseUrl[index]);
			}else{
				FlurryEventUtils.sendFlurryEvent("Exception","AIUriException",proceedMaterial.getName());
			}
		}catch (Exception ex) {
		}
		// The returned code only says whether the request was accepted; the processed image
		// arrives later through mAiProcessListener.
		enhanceImageErrorCode = mAiEnhanceProcess.processImage(imageData, proceedMaterial.getAi_type());
		pointInstantError();
		
		
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * The flag is set before cancelProcess so a callback raised during cancellation already sees
	 * it; the engine is then released but the field keeps its reference.
	 */
	public void cancelEnhanceProcess() {
		isCancelProcess = true;
		if (null != mAiEnhanceProcess) {
			mAiEnhanceProcess.cancelProcess();
			mAiEnhanceProcess.releaseAndClean();
		}
	}
	 public void cleanAndRelease() {
	    	if(mAiEnhanceProcess!=null){
	    		mAiEnhanceProcess.releaseAndClean();
	    	}
	    }
	/**
	 * Records the asynchronous error code and logs a response event keyed by the material's group
	 * and name; server and local errors append mRefCode to the label.
	 */
	public void flurryPointProcessError(AIImageError error){
		if(error==null)return;
		switch (enhanceImageErrorCode = error.mCode) {
		case AIIMAGE_BUSY:
			FlurryEventUtils.sendFlurryEvent("ai_effect_response_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "process_FAIL_BUSY");
			break;
		case AIIMAGE_TIMEOUT:
			FlurryEventUtils.sendFlurryEvent("ai_effect_response_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "process_FAIL_TIMEOUT");
			break;
		case AIIMAGE_NETWORK_ERROR:
			FlurryEventUtils.sendFlurryEvent("ai_effect_response_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "process_FAIL_NETWORK_ERROR");
			break;
		case AIIMAGE_UNSUPPORTED_TYPE:
			FlurryEventUtils.sendFlurryEvent("ai_effect_response_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "process_FAIL_UNSUPPORTED_TYPE");
			break;
		case AIIMAGE_IMAGE_INVALID:
			FlurryEventUtils.sendFlurryEvent("ai_effect_response_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "process_FAIL_IMAGE_INVALID");
			break;
		case AIIMAGE_IMAGE_THREAD_FAIL:
			FlurryEventUtils.sendFlurryEvent("ai_effect_response_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "process_FAIL_IMAGE_THREAD_FAIL");
			break;
		case AIIMAGE_HTTP_ERROR:
			FlurryEventUtils.sendFlurryEvent("ai_effect_response_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "process_FAIL_HTTP_ERROR");
			break;
		case AIIMAGE_SERVER_ERROR:
			FlurryEventUtils.sendFlurryEvent("ai_effect_response_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "process_FAIL_SERVER_ERROR"+error.mRefCode);
			break;
		case AIIMAGE_LOCAL_ERROR:
			FlurryEventUtils.sendFlurryEvent("ai_effect_response_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "process_FAIL_LOCAL_ERROR_"+error.mRefCode);
			break;
		case AIIMAGE_UNKNOWN_ERROR:
			FlurryEventUtils.sendFlurryEvent("ai_effect_response_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "process_FAIL_UNKNOWN_ERROR");
			break;
		}
	}
	/**
	 * For busy, invalid-image and thread-fail codes the request did not go through, so the
	 * processing flag set in startEnhanceProcess is cleared here. A null code makes the switch
	 * throw, which the empty catch absorbs.
	 */
	public void pointInstantError(){
		try{
			switch (getEnhanceImageErrorCode()) {
			case AIIMAGE_BUSY:
				isProcessingImage = false;
				FlurryEventUtils.sendFlurryEvent("ai_effect_request_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "request_FAIL_AIIMAGE_BUSY");
				break;
			case AIIMAGE_IMAGE_INVALID:
				isProcessingImage = false;
				FlurryEventUtils.sendFlurryEvent("ai_effect_request_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "request_FAIL_AIIMAGE_IMAGE_INVALID");
				break;
			case AIIMAGE_IMAGE_THREAD_FAIL:
				isProcessingImage = false;
				FlurryEventUtils.sendFlurryEvent("ai_effect_request_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "request_FAIL_AIIMAGE_IMAGE_THREAD_FAIL");
				break;
			case AIIMAGE_SUCCESS:
				FlurryEventUtils.sendFlurryEvent("ai_effect_request_"+proceedMaterial.getGroup_name(),proceedMaterial.getName(), "request_SUCCESS");
				break;
			}
		}catch(Exception ex){
			
			
		}
	}
	
	public AIImageError.AIImageErrorCode getEnhanceImageErrorCode() {
		return enhanceImageErrorCode;
	}
	public boolean isProcessingImage() {
		return isProcessingImage;
	}
	/**
	 * Does nothing when the material or its AI type is missing.
	 */
	public void startProcess(Bitmap sourceImage){
		if(proceedMaterial==null|| TextUtils.isEmpty(proceedMaterial.getAi_type()))return;
		
			try{
				// Default area threshold for getScale, replaced by the material's request area
				// when that is positive.
				Long mMinRequest = 2073600l; 
				if(proceedMaterial.getAi_request_area() > 0 )
					mMinRequest = (long) proceedMaterial.getAi_request_area();
				/**发送数据**/
				RequestToSeverTypeNormal typeNormal = new RequestToSeverTypeNormal();
				float scale = typeNormal.getScale(sourceImage, mMinRequest);
				Bitmap request;
				// A scale of 1 or 0 sends the source unchanged; any other value uses getScaledBmp
				// on the same RequestToSeverTypeNormal instance that computed the scale.
				if (scale==1||scale==0) {
					request = sourceImage;
				} else {
					request = typeNormal.getScaledBmp(sourceImage);
				}
				startEnhanceProcess(request);
			}catch(Exception ex){
				ex.printStackTrace();
			}
	}

	

	/**
	 * Receives either the final bitmap or the error, together with the process id and the cancel
	 * flag as it stood when the engine called back.
	 */
	public interface EnhanceProcessListener {
		public void onImageProcessed(Bitmap result, long id , boolean isCancelProcess);
		public void onImageProcessFailed(AIImageError error,long id , boolean isCancelProcess);
	
	}
	
	
}
