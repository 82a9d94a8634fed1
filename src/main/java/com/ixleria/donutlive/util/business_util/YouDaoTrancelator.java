/*
 * Wraps the Youdao online translator behind a lazily created singleton. getTrancelated builds
 * automatic-language parameters on every call, looks up the input asynchronously, and reports back
 * through TranslateResultListener. Every SDK error, and every result without translations, arrives
 * as the same fixed failure message, so callers cannot tell the causes apart.
 */
package com.ixleria.donutlive.util.business_util;

import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.LanguageUtils;
import com.youdao.sdk.ydonlinetranslate.TranslateErrorCode;
import com.youdao.sdk.ydonlinetranslate.TranslateListener;
import com.youdao.sdk.ydonlinetranslate.TranslateParameters;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.Translate;

public class YouDaoTrancelator {
	private static YouDaoTrancelator youDaoTrancelator = null;

	private YouDaoTrancelator() {

	}

	public static YouDaoTrancelator getInstance() {
		if (youDaoTrancelator == null) {
			youDaoTrancelator = new YouDaoTrancelator();
		}
		return youDaoTrancelator;
	}

	public void getTrancelated(String input, TranslateResultListener listener) {
		// Both source and target are set to automatic detection, so the SDK chooses the direction.
		// The settings are looked up by name on every call.
		Language langFrom = LanguageUtils.getLangByName("自动");
		Language langTo = LanguageUtils.getLangByName("自动");
		TranslateParameters tps = new TranslateParameters.Builder()
				.from(langFrom).to(langTo).build();
		// A Translator is fetched for these parameters on every call instead of being kept in a
		// field.
		Translator translator = Translator.getInstance(tps);
		translator.lookup(input, new TranslateListener() {
			@Override
			public void onError(TranslateErrorCode error) {
				// The SDK error code is discarded, and only a fixed message reaches the listener.
				listener.translateFail("查询失败");
			}

			@Override
			public void onResult(Translate result, String text) {
				// Passes on only the first translation; a result with no translations is reported
				// as a failure.
				if (result.getTranslations() == null || result.getTranslations().isEmpty()) {
					listener.translateFail("查询失败");
					return;
				}
				String trancelatedStr = (String) result.getTranslations().get(0);
				listener.translateSuccess(trancelatedStr);
			}
		});
	}

	/**
	 * Each SDK callback leads to exactly one of these two calls, made on whatever thread the SDK
	 * uses for its callback.
	 */
	public interface TranslateResultListener {
		/***
		 * @param trancelatedStr
		 *            翻译结果
		 */
		public void translateSuccess(String trancelatedStr);

		/****
		 * 
		 * @param errorMsg
		 *            错误消息
		 */
		public void translateFail(String errorMsg);
	}

}
