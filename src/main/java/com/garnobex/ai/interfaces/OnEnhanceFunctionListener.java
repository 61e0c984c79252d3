/*
 * Callback contract for the AI enhance flow. It covers back and reselect on the preview,
 * cancelling processing, saving, showing the retry or success page, and receiving the finished
 * bitmap once an effect has been applied.
 */
package com.garnobex.ai.interfaces;

import android.graphics.Bitmap;

/***
 * 类描述：监听AI增强模式的多个功能响应事件
 *******************************************************************************/
public interface OnEnhanceFunctionListener {

	/**
	 * Effect-AI展示模式中单击返回按钮
	 */
	void onBackToAIList();
	
	/**
	 * Effect-AI展示模式中单击重选图片按钮
	 */
	void onReselectPic();
	
	/**
	 * Effect-AI处理模式中退出Effect-AI功能
	 */
	void onEnhanceProcessCanced();
	
	/**
	 * Effect-AI结果模式中单击保存按钮
	 */
	void onSaveButtonClick();

	/**
	 * Called when the page offering a retry of the AI processing is shown.
	 */
	void onAiRetryPageShow();

	/**
	 * Called when the page for a successful AI result is shown.
	 */
	void onAiSuccPageShow();

	/**
	 * Effect-AI下载特效素材应用成功，并返回处理图的bitmap
	 */
	void onEnhanceApplySuccess(Bitmap aiResBitamp);//就是处理好的bitmap
}
