/*
 * Stand-in for libmimi, the app's native library (not in the tree): CipherUtils.mimi() asks it for
 * the server's RSA public key (Base64 of the X.509 DER). Here the server is the backend stand-in, so
 * the build compiles this file with MIMI_PUBLIC_KEY set to stubs/java/backend/keys/server_public_x509.b64;
 * the private key stays with the backend stand-in.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_selbetix_piaou_ui_account_CipherUtils_mimi(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, MIMI_PUBLIC_KEY);
}
