/*
 * Singleton that records a spoken reading with a SingEngine speech evaluator, scores it against a
 * reference text, marks weakly read words, converts the recording to MP3 at a per-page path and
 * plays recordings back. Static sendMSG_ entry points go through getInstance, and most work is
 * posted to myhandler, which runs the steps and reports to storyBookCallback. Engine callbacks in
 * mResultListener write the shared fields score, colorText and readText and then post messages, so
 * results reach the callback through the handler. The engine must be built by initEngine before
 * beginRecord, because startSingEnge does nothing while mEngine is null. setStoryBookCallBack and
 * sendMSG_checkRecord reach the instance and handler only after getInstance has run once.
 */
package com.ixleria.donutlive.library;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.course.work.MusicPlayerActivity;
import com.ixleria.donutlive.medal_upgrade.photography_tools.FileUtils;
import com.ixleria.donutlive.util.JsonUtils;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.SpannableStringUtils;
import com.zentalia.jni.RecordManagerNative;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 片段录制模块， 制作绘本
 */
public class MakeStoryRecordManager50 {

	/**
	 * Assigned in the constructor, so it is null until the first getInstance call; the Handler
	 * binds to the looper of the thread that made that call, and every storyBookCallback
	 * invocation runs there.
	 */
	public  static  MYhander	myhandler ;

    static {
        // Runs at class initialization, before any call to the native convertWAV2MP3 declared
        // below.
        System.loadLibrary("MyGame");
    }

    /**
     * Static but set by the constructor to the App instance; used to open asset files and to
     * create the engine.
     */
    private static Context context = null;

	private static MakeStoryRecordManager50 recordManager = null;

    Activity myactivity;
    String title;

    public void setActivity(Activity activity) {
        myactivity = activity;
    }
    public void setTitle(String s) {
        title = s;
    }
	//录音的路径
	private String audioPath;

	/**
	 * Destination of the MP3 conversion in onEnd; stays null until beginRecord sets the paths
	 * through resetAudioPath.
	 */
	private String audioTemporarySavePath;

	public MediaPlayer mediaPlayer;

	/**
	 * FREQUENCY, channelConfiguration and audioEncoding are used by the CHECK_RECORD microphone
	 * probe: 16 kHz, default input channel, 16-bit PCM.
	 */
	private static int FREQUENCY = 16000;
	private static int channelConfiguration = AudioFormat.CHANNEL_IN_DEFAULT;
	private static int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	private int recBufSize = 0;
	/**
	 * isRecord_over and tag gate playSound's completion listener: AUDIO_FINISHED is sent there
	 * only when isRecord_over is true and tag is positive, and both are then reset.
	 */
	private boolean isRecord_over = false;
	private static final String AUDIO_RECORDER_TEMP_FILE = "record_tempwav.wav";

	private static final int BITS = 16;
	private int tag = 0;

	/**
	 * Stops a second permission dialog from opening while one is visible; cleared in the dialog's
	 * dismiss listener.
	 */
	private boolean isShowingDialog = false;
	/**
	 * A single thread, so queued tasks such as initEngine run one after another.
	 */
	private ExecutorService workerThread = Executors.newFixedThreadPool(1);

	/**
	 * refText feeds the start config; score is written by onResult and read when RECORD_GET_SCORE
	 * is handled.
	 */
	private String refText = "";
	private int score = 0;
	private int state = 0;
	/**
	 * Written by onRealTimeEval and read by the handler 500 ms later under RECORD_REAL_TIME.
	 */
	String colorText = "";
	String readText = "";

	private MakeStoryBookCallback storyBookCallback;

	/**
	 * Dereferences recordManager, so getInstance must have created the instance first.
	 */
	public static void setStoryBookCallBack(MakeStoryBookCallback callBack){
		recordManager.storyBookCallback = callBack;
	}
	public interface MakeStoryBookCallback{
		void getScoreCallBack(int score);
		void recordColorTextBack(String colorText);
		void recordReadTextBack(String readText);
		void recordFinishedSuccessedCallBack();
		void recordFinishedFailedCallBack();
		void playSoundEnded();
		void saveAndShareSuccess();
		void saveAndShareFiled();
	}

	/**
	 * Private so instances come only from getInstance; it also creates the shared handler.
	 */
	private MakeStoryRecordManager50() {
		this.context = App.getInstance();
		myhandler = new MYhander() ;
	}

	/**
	 * Every case runs on the handler's thread, so storyBookCallback and the permission dialog are
	 * always touched from that one thread.
	 */
	class MYhander extends Handler {
		public static final byte PLAY_AUDIO = 1;
		public static final byte RECORD_FINISH = 3;
		public static final byte AUDIO_FINISHED = 4;
		public static final byte RECORD_FAILED = 5;
		public static final byte UPLOAD_ZIP_SUCCESS = 6;
		public static final byte UPLOAD_ZIP_FAILED = 7;
		public static final byte CHECK_RECORD = 8;
		public static final byte RECORD_UN_PERMISSION = 9;
		public static final byte RECORD_GET_SCORE = 10;
		public static final byte RECORD_START = 11;
		public static final byte RECORD_STOP = 12;
		public static final byte RECORD_REAL_TIME = 13;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY_AUDIO: {
				String path = (String) msg.obj;
				playSound(path);
				break;
			}

			// Posted by onEnd's worker thread once the WAV-to-MP3 conversion has returned.
			case RECORD_FINISH:

				storyBookCallback.recordFinishedSuccessedCallBack();

				break;
			case AUDIO_FINISHED:

				storyBookCallback.playSoundEnded();

				break;
			case RECORD_FAILED:

				storyBookCallback.recordFinishedFailedCallBack();

				break;
			// With an activity attached, neither upload message triggers a callback; with none
			// attached, both report recordFinishedFailedCallBack.
			case UPLOAD_ZIP_SUCCESS: {
				if (myactivity == null) {
					storyBookCallback.recordFinishedFailedCallBack();
				}

				break;

			}
			case UPLOAD_ZIP_FAILED: {
				if (myactivity == null) {
					storyBookCallback.recordFinishedFailedCallBack();
				}

				break;
			}
			// From API 23 on, the runtime permission is requested through PermissionsManager; a
			// grant does nothing more and a denial posts RECORD_UN_PERMISSION. Older versions
			// instead probe the microphone by opening an AudioRecord.
			case CHECK_RECORD: {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(myactivity,
							new String[]{Manifest.permission.RECORD_AUDIO},
							new PermissionsResultAction() {
								@Override
								public void onGranted() {
								}

								@Override
								public void onDenied(String permission) {
									myhandler.sendEmptyMessageDelayed(RECORD_UN_PERMISSION, 0);
								}
							});
					// Same effect as break, since nothing follows the switch.
					return;
				} else {
					int bufferSize = AudioRecord.getMinBufferSize(FREQUENCY,
							channelConfiguration, audioEncoding);
					AudioRecord audioRecord = new AudioRecord(
							MediaRecorder.AudioSource.MIC,
							FREQUENCY,
							channelConfiguration,
							audioEncoding,
							bufferSize);

					// 开始录制
					if (null != audioRecord) {
						try {
							audioRecord.startRecording();
							// 判断是否真的在录制了
							byte[] data = new byte[bufferSize];
							// One buffer is read to prove audio really arrives: a read count of
							// zero or less, a state other than RECORDSTATE_RECORDING, or an
							// exception all post RECORD_UN_PERMISSION.
							int readBitSize = audioRecord.read(data, 0, bufferSize);
							int audioRecordStatus = audioRecord.getRecordingState();
							if (readBitSize <= 0
									|| audioRecordStatus != AudioRecord.RECORDSTATE_RECORDING) {
								myhandler.sendEmptyMessageDelayed(RECORD_UN_PERMISSION, 0);
							}
						} catch (Exception e) {
							myhandler
									.sendEmptyMessageDelayed(RECORD_UN_PERMISSION, 0);
						}
					} else {
						myhandler.sendEmptyMessageDelayed(RECORD_UN_PERMISSION, 0);
					}

					// The probe recorder is released on every path so the microphone is free for
					// the engine.
					if (null != audioRecord) {
						audioRecord.release();
					}
				}
				break;
			}

			case RECORD_UN_PERMISSION:
				// Needs an activity to build the dialog, and isShowingDialog keeps repeated
				// denials from stacking dialogs.
				if (myactivity == null || isShowingDialog) {
					return;
				}
				isShowingDialog = true;
				// The native game stays paused while the dialog is up and resumes in onDismiss.
				RecordManagerNative.pauseTheGame();
				// Dialog asks the user to allow microphone access in system settings, with a
				// single close button.
				AlertDialog dialog = new AlertDialog.Builder(myactivity)
						.setTitle("提示：")
						.setMessage(
								"当前游戏需要语音输入，为了确保您能够正常游戏，请前往系统【设置】-【隐私】中查找【本地录音】或【麦克风】等，允许《多纳学英语》访问您的麦克风。")
						.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
				dialog.show();
				// Any dismissal, button or otherwise, clears the flag and resumes the game.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						isShowingDialog = false;
						RecordManagerNative.resumeTheGame();
					}
				});

				break;
			case RECORD_GET_SCORE:
				LogUtil.e("返回得分 score：" +score);
				storyBookCallback.getScoreCallBack(score);
				break;
			// startSingEnge runs on the handler thread with the refText stored by beginRecord.
			case RECORD_START:
				startSingEnge();
				break;

			case RECORD_REAL_TIME:
				storyBookCallback.recordColorTextBack(colorText);
				storyBookCallback.recordReadTextBack(readText);

				break;

			// Reached from foceStopRecord and from the engine's onRecordStop; it stops the engine
			// and clears xs_playing.
			case RECORD_STOP:
				if(mEngine != null){
					mEngine.stop();
					xs_playing= false;
                }

				break;

			default:
				break;
			}
		}
	}

	/**
	 * The first call builds the instance and its handler, so it decides which thread's looper
	 * delivers all later callbacks.
	 */
	public static MakeStoryRecordManager50 getInstance() {
		if (recordManager == null) {
			recordManager = new MakeStoryRecordManager50();
		}				
		return recordManager;
	}

	/**
	 * 获取录音保存地址
	 * 
	 * @return
	 */
	
	private String getTempFilename() {
		// Fixed name, so each new recording overwrites the previous WAV before conversion.
		return PathUtil.getTempPath() + AUDIO_RECORDER_TEMP_FILE;
	}

	/**
	 * Only a true argument has any effect; false leaves the engine running.
	 */
	public void foceStopRecord(boolean isCallback) {
		if(isCallback){
			myhandler.sendEmptyMessage(MYhander.RECORD_STOP);
		}
	}

	/**
	 * Any earlier player is released first, so only one MediaPlayer exists. Paths starting with
	 * "/" are opened from the file system and others are treated as asset names.
	 */
	public void playSound(String path) {
		if (mediaPlayer != null) {
			LogUtil.e("playSound mediaPlayer release");
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		LogUtil.e("playSound path:" + path);
		FileInputStream fis = null;
		AssetFileDescriptor assetFileDescritor = null;
		try {
			if (path.startsWith("/")) {
				fis = new FileInputStream(path);
				mediaPlayer.setDataSource(fis.getFD());
				// MediaPlayer lets the caller close the descriptor once setDataSource returns.
				fis.close();
			} else {
				assetFileDescritor = context.getAssets().openFd(path);
				mediaPlayer.setDataSource(
						assetFileDescritor.getFileDescriptor(),
						assetFileDescritor.getStartOffset(),
						assetFileDescritor.getLength());
			}
			// Synchronous prepare, so a large file blocks the calling thread until it is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			// A failed open or prepare leaves mediaPlayer null, so no completion listener is set
			// and no playback-finished message follows.
			mediaPlayer.release();
			mediaPlayer = null;
			LogUtil.e("playSound error: " + e.getMessage());
		} finally {
			FileUtils.closeStream(fis);
			FileUtils.closeStream(assetFileDescritor);
		}

		if (mediaPlayer != null) {
			// 设置最大音量
			mediaPlayer.setVolume(1, 1);
			// On completion the player frees itself and resets tag and isRecord_over whether or
			// not AUDIO_FINISHED was sent.
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							mediaPlayer.release();
							mediaPlayer = null;

							if (isRecord_over && tag > 0) {
								myhandler.sendMessage(myhandler.obtainMessage(
										MYhander.AUDIO_FINISHED, tag, 1));
							}
							tag = 0;
							isRecord_over = false;

						}

					});
		}
	}

	/**
	 * Stops both sources: the engine's playback of the last recording and any MediaPlayer sound;
	 * exceptions are swallowed so calling it with nothing playing is harmless.
	 */
	public void stopSound() {
		try {
			if(mEngine  != null){
				mEngine.stopPlayBack();
			}
			if (mediaPlayer != null) {
				LogUtil.e("stopSound() 停止播放录音");
				mediaPlayer.pause();
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Playback is posted rather than called directly, so playSound runs on the handler thread.
	 */
	public static void sendMSG_playAudio(String audioPath) {
		Message msg  = new Message() ;
		msg.what = MYhander.PLAY_AUDIO ;
		msg.obj = audioPath ;
		MakeStoryRecordManager50.getInstance().myhandler.sendMessage(msg);
	}

	public static void sendMSG_stopAudio() {
		MakeStoryRecordManager50.getInstance().stopSound();
	}



	/**
	 * Example: frID 3 and nper 2 give storyTemp + "nper2/sc_r_s3.donut" and storyTemp +
	 * "MP3nper2/sc_r_s3.mp3"; RECORD_START then starts the engine if initEngine has created it.
	 */
	public void beginRecord(int frID, int nper,String _refText) {
		refText = _refText;
		resetAudioPath(frID,nper);
		myhandler.sendEmptyMessage(MYhander.RECORD_START);
	}

	public void beginRecord(String productId,String pageId,String refText){
		this.refText = refText;
		resetAudioPath(productId,pageId);
		myhandler.sendEmptyMessage(MYhander.RECORD_START);
	}

	/**
	 * 切换章节时 重新设置路径
	 * @param frID
	 * @param nper
	 */
	public void resetAudioPath(int frID, int nper) {
		audioPath = PathUtil.getStoryTempPath()+"nper"+nper+"/"+"sc_r_s"+frID+ ".donut";
		audioTemporarySavePath = PathUtil.getStoryTempPath()+"MP3nper"+nper+"/"+"sc_r_s"+frID+ ".mp3";
		makeParentFile(audioPath);
		makeParentFile(audioTemporarySavePath);
	}

	/**
	 * 切换分级阅读时 设置路径
	 * @param productId
	 * @param pageId
	 */
	public void resetAudioPath(String productId, String pageId){
		// Both files share one folder per product; productId "p1" and pageId "7" give "p1/7.donut"
		// and "p1/7.mp3" under the level-read path.
		audioPath = PathUtil.getLevelReadAudioPath()+productId+"/"+pageId+".donut";
		audioTemporarySavePath = getAudioPathName(productId,pageId);
		makeParentFile(audioPath);
		makeParentFile(audioTemporarySavePath);
	}



	/**
	 * Builds the same MP3 path as resetAudioPath, so callers can find a converted file without
	 * starting a recording.
	 */
	public String getAudioPathName(int frID, int nper) {
		return PathUtil.getStoryTempPath()+"MP3nper"+nper+"/"+"sc_r_s"+frID+ ".mp3";
	}

	public String getAudioPathName(String productId,String pageId) {

	 return PathUtil.getLevelReadAudioPath()+productId+"/"+pageId+".mp3";

	}

	/**
	 * Any existing archive is deleted, then each direct child of zippath is added with normal
	 * deflate compression; if zippath is not a directory the archive gets no entries.
	 */
	private void zipMP3(String zippath, String savePath) throws Exception {
		 
		File file = new File(savePath);
		if (file.exists()) {
			file.delete();
		}
		ZipFile zipFile = new ZipFile(savePath);
		ZipParameters parameters = new ZipParameters();
		parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); // set
																		// compression
																		// method
																		// to
																		// deflate

		// Set the compression level. This value has to be in between 0 to 9
		parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		File dir = new File(zippath);
		ArrayList filesToAdd = new ArrayList();
		if (dir.isDirectory()) {
			String children[] = dir.list();
			for (int i = 0; i < children.length; i++) {
				File child = new File(dir, children[i]);
				filesToAdd.add(child);
			}

			zipFile.addFiles(filesToAdd, parameters);
		}
	}

	/**
	 * Duration metadata is in milliseconds: "2350" becomes 2.35 seconds. Missing metadata, a
	 * missing file or any exception yields 0.
	 */
	public float getRecordAudioSometimes(int frID, int nper) {
		float during = 0.0f;
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();

			String path = getAudioPathName(frID, nper);
			String duration;
			try {
				retriever.setDataSource(path);
				duration = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			} finally {
				retriever.release();
			}
			if (!TextUtils.isEmpty(duration)) {
				during = (float) ((Integer.valueOf(duration)) / (1000.0));
			}

			LogUtil.e("getTheAudioDuring : " + during + " : " + duration
					+ " : " + frID + " : " + nper);

		} catch (Exception e) {
			 e.printStackTrace();
			during = 0;
		}
		return during;
	}

	public static float sendMSG_getRecordAudioSometimes(int frID, int nper) {
		return getInstance().getRecordAudioSometimes(frID, nper);
	}

	public static boolean sendMSG_isOpenMicrophone() {
		return getInstance().isOpenMicrophone();
	}

	/**
	 * Checks only whether the app holds RECORD_AUDIO, unlike the CHECK_RECORD probe, which also
	 * tests the device.
	 */
	public boolean isOpenMicrophone() {

		PackageManager pm = App.getInstance().getPackageManager();
		return pm.checkPermission("android.permission.RECORD_AUDIO",
				App.getInstance().getPackageName()) == PackageManager.PERMISSION_GRANTED;

	}

	public static void sendMSG_beginRecord(int frID, int nper, String refText) {
		getInstance().beginRecord(frID, nper, refText);
	}

	public static void sendMSG_beginRecord(String productId, String pageId, String refText) {
		getInstance().beginRecord(productId, pageId, refText);
	}

	public static void sendMSG_stopRecord(boolean isCallback) {
		getInstance().foceStopRecord(isCallback);
	}

	public static String sendMSG_getAudioPathName(int frID, int nper) {
		return getInstance().getAudioPathName(frID, nper);
	}

	public static String sendMSG_getAudioPathName(String productId, String pageId) {
		return getInstance().getAudioPathName(productId,pageId);
	}

	public static void sendMSG_checkRecord() {
		myhandler.sendEmptyMessage(MYhander.CHECK_RECORD);
	}

	/**
	 * Creates missing parent folders so the engine and the MP3 converter can write their files.
	 */
	public static void makeParentFile(String filepath) {
		File file = new File(filepath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
	}

	public void runOnWorkerThread(Runnable r) {
		workerThread.execute(r);
	}

	/**
	 * The queued task only starts another thread, so initEngine returns before mEngine exists.
	 */
	public void initEngine() {
		runOnWorkerThread(new Runnable() {

			@Override
			public void run() {
				initSingEnge();
			}

			
		});
	}

	/**
	 * Besides cancelling the engine, it detaches the activity, so later dialog and upload messages
	 * take their no-activity branches.
	 */
	public void destroyEngine(){
		LogUtil.e("-destroyEngine-----");
		if(mEngine != null){
			mEngine.cancel();
			mEngine = null;
			xs_playing = false;
		}
		myactivity = null;
	}

	/**
	 * Background music is paused first to free the microphone, then the engine is created with
	 * mResultListener, cloud evaluation and VAD.
	 */
	private void initSingEnge() {
		// 初始化新评测引擎
		Thread t = new Thread() {
			public void run() {
				try {
					MusicPlayerActivity.pauseMusic();// 暂停背景音乐,释放麦克风

					// 创建评测引擎
					mEngine = SingEngine.newInstance(context);
					mEngine.setListener(mResultListener);
					// 引擎类型：CLOUD,LOCAL
					mEngine.setServerType(CoreProvideTypeEnum.CLOUD);
					mEngine.setOffLineSource(OffLineSourceEnum.SOURCE_EN);
					// 设置开启前置vad以及vad默认模型
					mEngine.setOpenVad(true, "vad.0.1.bin");
					// 设置离线评测的资源库
					mEngine.setOffLineSource(OffLineSourceEnum.SOURCE_EN);
					// 设置前后置vad超时（毫秒）
					mEngine.setFrontVadTime(4000);
					// Front and back VAD timeouts of 4000 and 2000 ms are reported through
					// onFrontVadTimeOut and onBackVadTimeOut.
					mEngine.setBackVadTime(2000);

					// The engine writes each recording as WAV to the temp file, and onEnd reads it
					// back through getWavPath for conversion.
					mEngine.setWavPath(getTempFilename());
					mEngine.setAudioType(AudioTypeEnum.WAV);

					String productId = "YOUR_APP_KEY";
					String userId = "YOUR_SECRET_KEY";
					JSONObject cfg_init = mEngine.buildInitJson(productId,
							userId);
					// 设置初始化配置信息
					mEngine.setNewCfg(cfg_init);

					// 创建语音评测引擎
					mEngine.createEngine();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		t.start();

	}

	/**
	 * The start config scores against refText with rank 100 and precision 0.5; real-time mode
	 * makes the engine call onRealTimeEval during recording.
	 */
	private void startSingEnge(){
		if(mEngine != null){
			try {
				JSONObject cfgJson = new JSONObject();
				cfgJson.put("coreType", "en.pred.score");
				cfgJson.put("refText", refText);
				cfgJson.put("rank", 100);
				cfgJson.put("precision", 0.5 );
				cfgJson.put("symbol", 1);

				JSONObject cfg_start = mEngine.buildStartJson("guest", cfgJson);
				mEngine.setStartCfg(cfg_start);
				mEngine.enableRealTimeMode();
				mEngine.start();
				xs_playing = true;
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * xs_playing is set even when there is no engine.
	 */
	private void playBackSingEnge(){
		if (mEngine != null) {
			mEngine.playback();
		}
		xs_playing = true;
	}

	SingEngine mEngine ;

	public static native void convertWAV2MP3(String wavPath, String mp3path);
	Boolean xs_running = false ;
	Boolean xs_playing = false;
	/**
	 * Callbacks never call storyBookCallback directly; each hands its result to myhandler through
	 * a message.
	 */
	BaseSingEngine.ResultListener mResultListener = new BaseSingEngine.ResultListener() {
		boolean isrefTextGet = false;
		boolean mIsEng = true;
		String colorStrBack = "<font color='#000000'>%s</font>";
		String colorStrRed = "<font color='#FF0000'>%s</font>";
		private String reTextReadColor = "";
		@Override
		public void onBegin() {
			LogUtil.e("onBegin-----");
			// Clears the previous score and the flag at the start of each evaluation.
			score = 0;
			isrefTextGet = false;

		};

		
		@Override
		public void onUpdateVolume(int volume) {
		}

		@Override
		public void onFrontVadTimeOut() {
			LogUtil.e("前置超时");
		}

		@Override
		public void onBackVadTimeOut() {
			LogUtil.e("后置超时");
		}

		@Override
		public void onResult(JSONObject result) {

			LogUtil.e("哈哈哈,onResult() == " + result.toString());
			// The (int) cast drops any fraction, so 87.6 would be reported as 87.
			score = (int) JsonUtils.getReadScore(result);
			LogUtil.e("score   ==  " +  score);

			myhandler.sendEmptyMessage(MYhander.RECORD_GET_SCORE);
		}

		@Override
		public void onRealTimeEval(JSONObject result) {
            LogUtil.e("onRealTimeEval="+result.toString());

            // Only the final real-time result is processed; earlier partial ones return here.
            if (!JsonUtils.isLastRealTimeEva(result)) {
                 return;
            }
            LogUtil.e("哈哈哈,onRealTimeEval == " + result.toString());
            // This local refText comes from the result and hides the field of the same name.
            String refText  = JsonUtils.getReadRefText(result);

            try {
                ArrayList<Integer> scoreList = JsonUtils.getScoreList(result);

                StringBuilder sbColorText = SpannableStringUtils.instance().acquire();
                StringBuilder sbReadText = SpannableStringUtils.instance().acquire();

                // Words are matched to scores by position, so the texts are built only when the
                // space-split word count equals the score count; otherwise both stay empty.
                String[] split = refText.split(" ");
                if (scoreList.size() == split.length) {
                    for (int i = 0; i < scoreList.size(); i++) {
                        String s = split[i];
                        // 低于60分的单词标红
                        if (scoreList.get(i) < 60) {
                            sbColorText.append(String.format(colorStrRed, s));
                        } else {
                            sbColorText.append(s);
                            sbReadText.append(s);
                        }
                        sbColorText.append(" ");
                        sbReadText.append(" ");
                    }
                }

                colorText = sbColorText.toString();
                readText = sbReadText.toString();
                // Both strings are copied with toString before the builders go back through
                // release, so later reuse of those builders cannot change what the delayed
                // RECORD_REAL_TIME message reports.
                myhandler.sendEmptyMessageDelayed(MYhander.RECORD_REAL_TIME,500);

                SpannableStringUtils.instance().release(sbColorText);
                SpannableStringUtils.instance().release(sbReadText);
            } catch (Exception e) {
                LogUtil.e("scoreUnderCharList 出现异常");
                e.printStackTrace();
            }

        }

		@Override
		public void onEnd(int code, String msg) {
			LogUtil.e("onEnd()  codo = "+code+"  msg = "+msg);
			// Code 0 leads to playback, WAV-to-MP3 conversion on its own thread, and RECORD_FINISH
			// once that conversion has ended.
			if (code == 0) {

				playBackSingEnge();
				// The WAV path is read here, before conversion starts on the new thread.
				final String wavPath = mEngine.getWavPath();
				new Thread(new Runnable() {
					@Override
					public void run() {

						LogUtil.e("哈哈XS_engine.getWavPath() == " + wavPath);
						LogUtil.e("哈哈audioTemporarySavePath == " + audioTemporarySavePath);

						// Conversion runs off the engine callback thread, and RECORD_FINISH is
						// posted only after it returns.
						convertWAV2MP3(wavPath, audioTemporarySavePath);

						myhandler.sendEmptyMessage(MYhander.RECORD_FINISH);
					}
				}).start();
			}
		}

		@Override
		public void onRecordStop() {
			LogUtil.e("onRecordStop:");
			// RECORD_STOP then calls mEngine.stop on the handler thread.
			xs_running = false ;
			myhandler.sendEmptyMessage(MYhander.RECORD_STOP);
		}

		@Override
		public void onPlayCompeleted() {
			LogUtil.e("onPlayCompeleted:播放录音完成的回调");
			// Passes tag as arg1; the handler reports it through playSoundEnded.
			myhandler.sendMessage(myhandler.obtainMessage(
					MYhander.AUDIO_FINISHED, tag, 1));
		}

		@Override
		public void onRecordLengthOut() {
			LogUtil.e("onRecordLengthOut 录音超时");
		}

		@Override
		public void onReady() {
			LogUtil.e("onReady()");
		}

		@Override
		public void onRecordingBuffer(byte[] ucBuffer, int uiLen) {
			// Only the length of the latest buffer is kept; the audio bytes themselves are not
			// stored.
			recBufSize = ucBuffer.length;
		}
	    
	};
}
