// Stand-in for the Youdao translate SDK's TranslateErrorCode.
package com.youdao.sdk.ydonlinetranslate;

public enum TranslateErrorCode {
    /** The service could not be reached or answered with an HTTP error. */
    HTTP_REQUEST_ERROR,
    /** The answer was not the JSON expected. */
    JSON_PARSE_ERROR,
    /** The service answered with a non-zero errorCode. */
    TRANSLATE_SERVICE_ERROR
}
