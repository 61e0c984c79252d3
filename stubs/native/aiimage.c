/*
 * Stand-in for the AI service's native client libaiimage (the seven native methods of
 * org.cyvirix.aiimage.AIImageProcess). It does plain local work with no model and no network:
 * an upload keeps the image file's bytes under a new id, a process request makes a job on that
 * upload, the job is done at once, and the job's result is the uploaded bytes handed back.
 * Replies are the JSON strings that AIImageProcess parses. Built by the pom with gcc against the
 * JDK's JNI headers into target/native/libaiimage.so.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct Upload {
    char id[32];
    unsigned char *bytes;
    long size;
    struct Upload *next;
} Upload;

typedef struct Job {
    char id[32];
    Upload *upload;
    struct Job *next;
} Job;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Upload *uploads;
static Job *jobs;
static long counter;
static char base_url[1024];

static jstring reply(JNIEnv *env, const char *json) {
    return (*env)->NewStringUTF(env, json);
}

static Upload *find_upload(const char *id) {
    for (Upload *u = uploads; u; u = u->next) if (strcmp(u->id, id) == 0) return u;
    return NULL;
}

/* a job id, or "J?uuid=I" as asked for one image of a job */
static Job *find_job(const char *id) {
    size_t n = strcspn(id, "?");
    for (Job *j = jobs; j; j = j->next) if (strlen(j->id) == n && strncmp(j->id, id, n) == 0) return j;
    return NULL;
}

JNIEXPORT jstring JNICALL Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1upload_1jni(
        JNIEnv *env, jobject self, jobject context, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) return reply(env, "{\"result\":-101}");
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fseek(f, 0, SEEK_SET);
    Upload *u = calloc(1, sizeof(Upload));
    u->bytes = malloc(size > 0 ? size : 1);
    u->size = (long) fread(u->bytes, 1, size, f);
    fclose(f);
    char json[96];
    pthread_mutex_lock(&lock);
    snprintf(u->id, sizeof u->id, "u%ld", ++counter);
    u->next = uploads;
    uploads = u;
    snprintf(json, sizeof json, "{\"result\":0,\"uuid\":\"%s\"}", u->id);
    pthread_mutex_unlock(&lock);
    return reply(env, json);
}

JNIEXPORT jstring JNICALL Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1process_1jni(
        JNIEnv *env, jobject self, jobject context, jstring method, jstring uuid, jstring params) {
    const char *id = (*env)->GetStringUTFChars(env, uuid, NULL);
    char json[128];
    pthread_mutex_lock(&lock);
    Upload *u = find_upload(id);
    if (!u) {
        snprintf(json, sizeof json, "{\"result\":1012}");
    } else {
        Job *j = calloc(1, sizeof(Job));
        snprintf(j->id, sizeof j->id, "j%ld", ++counter);
        j->upload = u;
        j->next = jobs;
        jobs = j;
        snprintf(json, sizeof json, "{\"result\":0,\"id\":\"%s\",\"timeout\":30,\"cache\":true}", j->id);
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, uuid, id);
    return reply(env, json);
}

JNIEXPORT jstring JNICALL Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1status_1jni(
        JNIEnv *env, jobject self, jstring uuid) {
    const char *id = (*env)->GetStringUTFChars(env, uuid, NULL);
    pthread_mutex_lock(&lock);
    Job *j = find_job(id);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, uuid, id);
    return reply(env, j ? "{\"result\":0,\"status\":\"OK\",\"type\":\"image\"}" : "{\"result\":404}");
}

JNIEXPORT jstring JNICALL Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1cancel_1jni(
        JNIEnv *env, jobject self, jstring uuid) {
    const char *id = (*env)->GetStringUTFChars(env, uuid, NULL);
    pthread_mutex_lock(&lock);
    for (Job **p = &jobs; *p; p = &(*p)->next) {
        if (strcmp((*p)->id, id) == 0) {
            Job *j = *p;
            *p = j->next;
            free(j);
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, uuid, id);
    return reply(env, "{\"result\":0}");
}

JNIEXPORT jstring JNICALL Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1result_1jni(
        JNIEnv *env, jobject self, jstring uuid) {
    const char *id = (*env)->GetStringUTFChars(env, uuid, NULL);
    char json[96];
    pthread_mutex_lock(&lock);
    Job *j = find_job(id);
    if (j) snprintf(json, sizeof json, "{\"result\":0,\"data\":\"%s\"}", j->upload->id);
    else snprintf(json, sizeof json, "{\"result\":404}");
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, uuid, id);
    return reply(env, json);
}

JNIEXPORT jbyteArray JNICALL Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1processed_1jni(
        JNIEnv *env, jobject self, jstring uuid, jobject result) {
    const char *id = (*env)->GetStringUTFChars(env, uuid, NULL);
    jclass cls = (*env)->GetObjectClass(env, result);
    jbyteArray bytes = NULL;
    int error = 404;
    pthread_mutex_lock(&lock);
    Job *j = find_job(id);
    if (j) {
        bytes = (*env)->NewByteArray(env, (jsize) j->upload->size);
        (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) j->upload->size, (const jbyte *) j->upload->bytes);
        error = 0;
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, uuid, id);
    (*env)->SetIntField(env, result, (*env)->GetFieldID(env, cls, "error", "I"), error);
    if (j) {
        (*env)->SetObjectField(env, result, (*env)->GetFieldID(env, cls, "type", "Ljava/lang/String;"),
                               (*env)->NewStringUTF(env, "jpeg"));
    }
    return bytes;
}

JNIEXPORT void JNICALL Java_org_cyvirix_aiimage_AIImageProcess_update_1base_1url_1jni(
        JNIEnv *env, jobject self, jstring url) {
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    pthread_mutex_lock(&lock);
    snprintf(base_url, sizeof base_url, "%s", u);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, url, u);
}
