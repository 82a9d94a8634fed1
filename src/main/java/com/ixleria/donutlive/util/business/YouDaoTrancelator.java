package com.ixleria.donutlive.util.business;

import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.LanguageUtils;
import com.youdao.sdk.ydonlinetranslate.TranslateErrorCode;
import com.youdao.sdk.ydonlinetranslate.TranslateListener;
import com.youdao.sdk.ydonlinetranslate.TranslateParameters;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.sdk.ydtranslate.Translate;

/**
 * Lazily created singleton with unsynchronized access.
 */
public class YouDaoTrancelator {
    private static YouDaoTrancelator youDaoTrancelator;

    private YouDaoTrancelator() {

    }

    public static YouDaoTrancelator getInstance() {
        if (youDaoTrancelator == null) {
            youDaoTrancelator = new YouDaoTrancelator();
        }
        return youDaoTrancelator;
    }

    /**
     * Both languages are looked up by the name "自动". Only the first translation is passed on, and
     * an empty list is reported as a failure. On error the SDK code is dropped and the listener
     * gets a fixed message.
     */
    public void getTrancelated(String text, final TranslateResultListener listener) {
        Language from = LanguageUtils.getLangByName("自动");
        Language toLanguage = LanguageUtils.getLangByName("自动");
        TranslateParameters tps = new TranslateParameters.Builder().from(from).to(toLanguage).build();
        Translator translator = Translator.getInstance(tps);
        translator.lookup(text, new TranslateListener() {

            @Override
            public void onError(final TranslateErrorCode code) {
                listener.translateFail("查询失败");
            }

            @Override
            public void onResult(final Translate translate, String query) {
                if (translate.getTranslations() == null || translate.getTranslations().isEmpty()) {
                    listener.translateFail("查询失败");
                    return;
                }
                listener.translateSuccess((String) translate.getTranslations().get(0));
            }
        });
    }

    public interface TranslateResultListener {
        void translateSuccess(String translationResult);

        void translateFail(String failTip);
    }
}
