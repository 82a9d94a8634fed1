package com.zentalia.jni;

/**
 * 
 * @ClassName: RecordManagerNative
 * @Description: native 录音引擎和java 语音输入模块 通信工具类
 *
 */
public class RecordManagerNative {
	
	/**
	 * 
	 * @Title: recordAudioStartCallBack
	 * @Description: android 语音模块开始识别音频
	 * @return: void
	 */
	public native static void recordAudioStartCallBack();
	
	/**
	 * 
	 * @Title: recordFinishedSuccessedCallBack
	 * @Description: 识别完成，将结果转送到 引擎 回调
	 * @param stringResult
	 * @return: void
	 */
	public native static void recordFinishedSuccessedCallBack(String stringResult);
	
	/**
	 *
	 * @Title: recordFinishedFailedCallBack
	 * @Description: 识别失败，通知引擎 回调
	 * @return: void
	 */
	public native static void recordFinishedFailedCallBack();
	
	/**
	 * 
	 * @Title: playRecordAudioFinishedCallBack
	 * @Description: 播放录音完成 回调
	 * @return: void
	 */
	public native static void playRecordAudioFinishedCallBack();

	/**
	 * These methods are resolved against native symbols by package, class and method name.
	 * Renaming or moving any of them makes calls fail with UnsatisfiedLinkError.
	 */
	public native static void transferResultDetail(String stringResult, boolean isPass);

	public native static void pauseTheGame();

	public native static void resumeTheGame();

	public native static void setAllowEndTouchRecordFalse();
	
}
