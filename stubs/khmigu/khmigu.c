/*
 * Stand-in for the native key library "khmigu" (libkhmigu.so), which cannot be had.
 * It derives and checks the session key Ks, keeps it per realm (md5 of the passid) and makes tokens:
 *   Ks (UP, DUP)      = HMAC(key=ha1, nonce + ":" + cnonce)
 *   Ks (WP, HS, GBA)  = HMAC(key=cnonce, nonce)
 *   mac               = HMAC(key=Ks, message), compared ignoring case with the server's mac
 *   token             = btid + ":" + sqn + ":" + HMAC(key=Ks, passid + ":" + sourceId + ":" + sqn) + "\n"
 * HMAC = HMAC-SHA256 over the bytes of the strings, as lowercase hex. Keys are files in the directory
 * given to initNative, one per realm: Ks, btid, lifetime (seconds, 0 = no expiry), creation time.
 * Only the natives the Java side reaches are here.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>
#include <dirent.h>
#include <pthread.h>
#include <sys/stat.h>
#include <unistd.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *keydir;

/* copy of a Java string, NULL for null */
static char *str(JNIEnv *env, jstring s)
{
	const char *c;
	char *r;

	if (s == NULL)
		return NULL;
	c = (*env)->GetStringUTFChars(env, s, NULL);
	r = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

/* out (65 bytes) = lowercase hex HMAC-SHA256(key, data) */
static void hmac_hex(const char *key, const char *data, char *out)
{
	unsigned char md[EVP_MAX_MD_SIZE];
	unsigned int len = 0, i;

	HMAC(EVP_sha256(), key, (int)strlen(key), (const unsigned char *)data, strlen(data), md, &len);
	for (i = 0; i < len; i++)
		sprintf(out + 2 * i, "%02x", md[i]);
}

/* shared by all generateKey*: ha1 is NULL for WP, HS and GBA */
static jboolean generate(JNIEnv *env, jstring jrealm, jstring jha1, jstring jnonce, jstring jcnonce,
		jlong lifetime, jstring jbtid, jstring jmessage, jstring jmac)
{
	char *realm = str(env, jrealm), *ha1 = str(env, jha1), *nonce = str(env, jnonce);
	char *cnonce = str(env, jcnonce), *btid = str(env, jbtid), *message = str(env, jmessage);
	char *mac = str(env, jmac), *data, ks[65], calc[65], path[4096];
	jboolean ok = JNI_FALSE;
	FILE *f;

	pthread_mutex_lock(&lock);
	if (keydir && realm && nonce && cnonce && btid && message && mac) {
		if (ha1) {
			data = malloc(strlen(nonce) + strlen(cnonce) + 2);
			sprintf(data, "%s:%s", nonce, cnonce);
			hmac_hex(ha1, data, ks);
			free(data);
		} else {
			hmac_hex(cnonce, nonce, ks);
		}
		hmac_hex(ks, message, calc);
		if (strcasecmp(calc, mac) == 0) {
			snprintf(path, sizeof(path), "%s/%s", keydir, realm);
			f = fopen(path, "w");
			if (f) {
				fprintf(f, "%s\n%s\n%lld\n%lld\n", ks, btid, (long long)lifetime, (long long)time(NULL));
				ok = fclose(f) == 0;
			}
		}
	}
	pthread_mutex_unlock(&lock);
	free(realm); free(ha1); free(nonce); free(cnonce); free(btid); free(message); free(mac);
	return ok;
}

JNIEXPORT void JNICALL Java_com_cmcc_migusso_auth_KeyHandlerNative_initNative(JNIEnv *env, jclass cls,
		jstring dir)
{
	pthread_mutex_lock(&lock);
	free(keydir);
	keydir = str(env, dir);
	if (keydir)
		mkdir(keydir, 0700);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_cmcc_migusso_auth_KeyHandlerNative_deleteAllUserInfoNative(JNIEnv *env,
		jclass cls)
{
	char path[4096];
	struct dirent *e;
	DIR *d;

	pthread_mutex_lock(&lock);
	d = keydir ? opendir(keydir) : NULL;
	if (d) {
		while ((e = readdir(d)) != NULL) {
			if (e->d_name[0] == '.')
				continue;
			snprintf(path, sizeof(path), "%s/%s", keydir, e->d_name);
			unlink(path);
		}
		closedir(d);
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_cmcc_migusso_auth_KeyHandlerNative_deleteUserInfoNative(JNIEnv *env,
		jclass cls, jstring jrealm)
{
	char *realm = str(env, jrealm), path[4096];
	jboolean ok = JNI_FALSE;

	pthread_mutex_lock(&lock);
	if (keydir && realm) {
		snprintf(path, sizeof(path), "%s/%s", keydir, realm);
		ok = unlink(path) == 0;
	}
	pthread_mutex_unlock(&lock);
	free(realm);
	return ok;
}

JNIEXPORT jstring JNICALL Java_com_cmcc_migusso_auth_KeyHandlerNative_getTokenNative(JNIEnv *env,
		jclass cls, jstring jrealm, jstring jpassid, jstring jsource, jlong sqn)
{
	char *realm = str(env, jrealm), *passid = str(env, jpassid), *source = str(env, jsource);
	char *btid = NULL, *data, *token = NULL, ks[65], mac[65], path[4096];
	long long lifetime, created;
	size_t n = 0;
	jstring r = NULL;
	FILE *f;

	pthread_mutex_lock(&lock);
	if (keydir && realm && passid && source) {
		snprintf(path, sizeof(path), "%s/%s", keydir, realm);
		f = fopen(path, "r");
		if (f) {
			if (fscanf(f, "%64s", ks) == 1 && fgetc(f) == '\n' && getline(&btid, &n, f) > 0
					&& fscanf(f, "%lld %lld", &lifetime, &created) == 2
					&& (lifetime <= 0 || (long long)time(NULL) <= created + lifetime)) {
				btid[strcspn(btid, "\n")] = '\0';
				data = malloc(strlen(passid) + strlen(source) + 32);
				sprintf(data, "%s:%s:%lld", passid, source, (long long)sqn);
				hmac_hex(ks, data, mac);
				free(data);
				token = malloc(strlen(btid) + strlen(mac) + 32);
				sprintf(token, "%s:%lld:%s\n", btid, (long long)sqn, mac);
			}
			fclose(f);
		}
	}
	pthread_mutex_unlock(&lock);
	if (token)
		r = (*env)->NewStringUTF(env, token);
	free(token); free(btid); free(realm); free(passid); free(source);
	return r;
}

JNIEXPORT jboolean JNICALL Java_com_cmcc_migusso_auth_KeyHandlerNative_generateKeyHTTPNative(JNIEnv *env,
		jclass cls, jstring realm, jstring ha1, jstring nonce, jstring cnonce, jlong lifetime,
		jstring btid, jlong sqn, jstring message, jstring mac)
{
	if (ha1 == NULL)
		return JNI_FALSE;
	return generate(env, realm, ha1, nonce, cnonce, lifetime, btid, message, mac);
}

JNIEXPORT jboolean JNICALL Java_com_cmcc_migusso_auth_KeyHandlerNative_generateKeyWap(JNIEnv *env,
		jclass cls, jstring realm, jstring nonce, jstring cnonce, jlong lifetime, jstring btid,
		jlong sqn, jstring message, jstring mac)
{
	return generate(env, realm, NULL, nonce, cnonce, lifetime, btid, message, mac);
}

JNIEXPORT jboolean JNICALL Java_com_cmcc_migusso_auth_KeyHandlerNative_generateKeyHTTPSms(JNIEnv *env,
		jclass cls, jstring realm, jstring nonce, jstring cnonce, jlong lifetime, jstring btid,
		jlong sqn, jstring message, jstring mac)
{
	return generate(env, realm, NULL, nonce, cnonce, lifetime, btid, message, mac);
}

JNIEXPORT jboolean JNICALL Java_com_cmcc_migusso_auth_KeyHandlerNative_generateKeyGBA(JNIEnv *env,
		jclass cls, jstring realm, jstring nonce, jstring cnonce, jlong lifetime, jstring btid,
		jlong sqn, jstring message, jstring mac)
{
	return generate(env, realm, NULL, nonce, cnonce, lifetime, btid, message, mac);
}
