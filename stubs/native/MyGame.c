/* Stand-in for the game engine's libMyGame.so (the cocos2d-x engine is not rebuilt). */
/* One JNI function for every native method that the app's Java code declares, each doing a plain, harmless
 * job: the setters and callbacks to the engine are accepted and dropped; convertWAV2MP3 copies the
 * recording unchanged (there is no MP3 encoder here). */
#include <jni.h>
#include <stdio.h>

#define NOARGS(cls, name) \
    JNIEXPORT void JNICALL Java_com_ixleria_donutlive_##cls##_##name(JNIEnv *env, jclass c) {}
#define ONEARG(cls, name, type) \
    JNIEXPORT void JNICALL Java_com_ixleria_donutlive_##cls##_##name(JNIEnv *env, jclass c, type a) {}
#define RECORDER(name) \
    JNIEXPORT void JNICALL Java_com_zentalia_jni_RecordManagerNative_##name(JNIEnv *env, jclass c) {}

/* App */
NOARGS(App, finishedTheGameEngine)

/* com.zentalia.jni.RecordManagerNative: the recorder's answers to the engine */
RECORDER(recordAudioStartCallBack)
RECORDER(recordFinishedFailedCallBack)
RECORDER(playRecordAudioFinishedCallBack)
RECORDER(pauseTheGame)
RECORDER(resumeTheGame)
RECORDER(setAllowEndTouchRecordFalse)
JNIEXPORT void JNICALL Java_com_zentalia_jni_RecordManagerNative_recordFinishedSuccessedCallBack(
        JNIEnv *env, jclass c, jstring result) {}
JNIEXPORT void JNICALL Java_com_zentalia_jni_RecordManagerNative_transferResultDetail(
        JNIEnv *env, jclass c, jstring result, jboolean isPass) {}

/* cocosactivity.GameActivity */
ONEARG(cocosactivity_GameActivity, setAdditionNum, jfloat)
ONEARG(cocosactivity_GameActivity, setBookNum, jint)
ONEARG(cocosactivity_GameActivity, setModelTag, jint)
ONEARG(cocosactivity_GameActivity, setLostNet, jboolean)
ONEARG(cocosactivity_GameActivity, setFileTrue, jboolean)
ONEARG(cocosactivity_GameActivity, setHarvest, jboolean)
ONEARG(cocosactivity_GameActivity, setLoadingNumber, jint)
ONEARG(cocosactivity_GameActivity, setLessoonString, jstring)
NOARGS(cocosactivity_GameActivity, upDataFail)
NOARGS(cocosactivity_GameActivity, setQRSucceedTrue)
JNIEXPORT void JNICALL Java_com_ixleria_donutlive_cocosactivity_GameActivity_setLoadingTypeAndPath(
        JNIEnv *env, jclass c, jstring type, jstring object) {}
JNIEXPORT void JNICALL Java_com_ixleria_donutlive_cocosactivity_GameActivity_upDataSuccess(
        JNIEnv *env, jclass c, jboolean isUpdate, jint lastLevel) {}

/* the video screens tell the engine that playback ended */
NOARGS(cocosactivity_PlayVideoActivityN, outPlay)
NOARGS(cocosactivity_PlayVideoActivity_1, outPlay)

/* library.ReadGamesActivity */
ONEARG(library_ReadGamesActivity, setModelTag, jint)
JNIEXPORT void JNICALL Java_com_ixleria_donutlive_library_ReadGamesActivity_startIntensiveReadingGame(
        JNIEnv *env, jclass c, jint bookNumber, jint type) {}

/* the engine's resource search path, for the cocos base activities */
ONEARG(base_BaseGameActivity, addSearchPath, jstring)
ONEARG(base_BaseCocosActivity, addSearchPath, jstring)

/* library.MakeStoryRecordManager50: copies the WAV file to the MP3 path */
JNIEXPORT void JNICALL Java_com_ixleria_donutlive_library_MakeStoryRecordManager50_convertWAV2MP3(
        JNIEnv *env, jclass c, jstring wavPath, jstring mp3Path) {
    if (wavPath == NULL || mp3Path == NULL) {
        return;
    }
    const char *from = (*env)->GetStringUTFChars(env, wavPath, NULL);
    const char *to = (*env)->GetStringUTFChars(env, mp3Path, NULL);
    FILE *in = fopen(from, "rb");
    FILE *out = in ? fopen(to, "wb") : NULL;
    if (out) {
        char buffer[8192];
        size_t n;
        while ((n = fread(buffer, 1, sizeof buffer, in)) > 0) {
            fwrite(buffer, 1, n, out);
        }
        fclose(out);
    }
    if (in) {
        fclose(in);
    }
    (*env)->ReleaseStringUTFChars(env, wavPath, from);
    (*env)->ReleaseStringUTFChars(env, mp3Path, to);
}
