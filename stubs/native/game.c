/* Stand-in for the game's native (C++) layer: it reports each LegalConditions call it gets
 * through android.util.Log, tag "GameNative". */
#include <jni.h>

static void report(JNIEnv *env, const char *call) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "GameNative"), (*env)->NewStringUTF(env, call));
}

JNIEXPORT void JNICALL Java_com_calmetia_cabinboy_LegalConditions_acceptButtonTapped(JNIEnv *env, jclass cls) {
	report(env, "acceptButtonTapped");
}

JNIEXPORT void JNICALL Java_com_calmetia_cabinboy_LegalConditions_termsOfUseTapped(JNIEnv *env, jclass cls) {
	report(env, "termsOfUseTapped");
}

JNIEXPORT void JNICALL Java_com_calmetia_cabinboy_LegalConditions_privacyPolicyTapped(JNIEnv *env, jclass cls) {
	report(env, "privacyPolicyTapped");
}
