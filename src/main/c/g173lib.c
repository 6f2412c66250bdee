/*
 * g173lib: the request signatures of com.u17173.game.solib.G173LibNative.
 * signNative:   hex MD5 of params1 + params2 + key (the path or timestamp, the sorted raw
 *               parameters, the app key); FieldChecker's captcha hash is signNative(type, "", code, key);
 *               this stand-in signs every type alike.
 * signUaNative: hex MD5 of the decimal type + the user agent and time.
 * The digest is java.security.MessageDigest, reached through JNI.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring md5_hex(JNIEnv *env, jstring *parts, int count) {
    jclass sb_class = (*env)->FindClass(env, "java/lang/StringBuilder");
    jobject sb = (*env)->NewObject(env, sb_class, (*env)->GetMethodID(env, sb_class, "<init>", "()V"));
    jmethodID append = (*env)->GetMethodID(env, sb_class, "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
    for (int i = 0; i < count; i++) {
        if (parts[i] != NULL) (*env)->CallObjectMethod(env, sb, append, parts[i]);
    }
    jstring text = (jstring) (*env)->CallObjectMethod(env, sb,
        (*env)->GetMethodID(env, sb_class, "toString", "()Ljava/lang/String;"));

    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, text,
        (*env)->GetMethodID(env, string_class, "getBytes", "(Ljava/lang/String;)[B"),
        (*env)->NewStringUTF(env, "UTF-8"));
    jclass md_class = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject md = (*env)->CallStaticObjectMethod(env, md_class,
        (*env)->GetStaticMethodID(env, md_class, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
        (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyteArray digest = (jbyteArray) (*env)->CallObjectMethod(env, md,
        (*env)->GetMethodID(env, md_class, "digest", "([B)[B"), bytes);

    jbyte raw[16];
    (*env)->GetByteArrayRegion(env, digest, 0, 16, raw);
    char hex[33];
    for (int i = 0; i < 16; i++) sprintf(hex + 2 * i, "%02x", (unsigned char) raw[i]);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT void JNICALL Java_com_u17173_game_solib_G173LibNative_initNative(JNIEnv *env, jobject self, jobject context) {
}

JNIEXPORT jstring JNICALL Java_com_u17173_game_solib_G173LibNative_signNative(JNIEnv *env, jobject self,
        jint type, jstring params1, jstring params2, jstring key) {
    jstring parts[] = {params1, params2, key};
    return md5_hex(env, parts, 3);
}

JNIEXPORT jstring JNICALL Java_com_u17173_game_solib_G173LibNative_signUaNative(JNIEnv *env, jobject self,
        jint type, jstring params) {
    char number[16];
    snprintf(number, sizeof number, "%d", (int) type);
    jstring parts[] = {(*env)->NewStringUTF(env, number), params};
    return md5_hex(env, parts, 2);
}
