/*
 * Stand-in for the vendor's native image recogniser "recognize_util" that
 * com.lantevik.plugin.recognizelib.ImageRecognizer loads with System.loadLibrary. The vendor
 * library is not available; this one is written from the Java side only (the three native
 * methods, what their callers do with the answers) and computes simple measures from the pixels
 * it is given:
 *
 *  - getResourceSimilarity: similarity 0..100 of a reference image and a screen crop, from the
 *    mean absolute difference of their colour channels (the crop is sampled onto the reference's
 *    grid, nearest pixel). Identical images give 100, a mean difference of half the channel range
 *    or more gives 0. Fully transparent reference pixels are ignored.
 *  - getRedBlueBuffSimilarity: percentage 0..100 of the crop's pixels that have the saturated
 *    red or blue of a jungle-buff icon (Buff treats > 5 as "buff present", 1..4 as "covered").
 *  - findHeroPoints: finds hero markers on the minimap crop as roughly square connected blobs of
 *    saturated red (type 1, enemy), green (type 2, self) or blue (type 3, friend) whose size fits
 *    a 48 px marker circle, and answers {"count":n,"heros":[{"type","pos_x","pos_y","prob"}]}
 *    with pos_x/pos_y the top-left of the 48x48 marker box (ImageRecognizer adds half the circle
 *    size) and prob the blob's squareness (0..1).
 *
 * Pixels come from Bitmap.copyPixelsToBuffer of ARGB_8888 bitmaps: bytes R, G, B, A per pixel
 * (channel 4), or R, G, B when ImageRecognizer dropped the fourth byte (channel 3).
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o librecognize_util.so recognize_util.c
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Reference marker circle at 1080p (ImageRecognizer.mCircleWidthIn1080P). */
#define MARKER_SIZE 48
/* Accepted blob sides for a marker, in pixels of the 1080p minimap crop. */
#define MARKER_MIN_SIDE 36
#define MARKER_MAX_SIDE 64
#define MAX_HEROES 16

enum { CLS_NONE = 0, CLS_RED = 1, CLS_GREEN = 2, CLS_BLUE = 3 };

/* Checks the array holds width*height*channel bytes; returns the bytes or NULL. */
static jbyte *get_pixels(JNIEnv *env, jbyteArray arr, jint width, jint height, jint channel) {
    if (arr == NULL || width <= 0 || height <= 0 || (channel != 3 && channel != 4)) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, arr);
    if ((long long) width * height * channel > (long long) len) {
        return NULL;
    }
    return (*env)->GetByteArrayElements(env, arr, NULL);
}

static void release_pixels(JNIEnv *env, jbyteArray arr, jbyte *pixels) {
    if (pixels != NULL) {
        (*env)->ReleaseByteArrayElements(env, arr, pixels, JNI_ABORT);
    }
}

/* Colour class of one pixel: saturated red, green or blue, else none. */
static int classify(const unsigned char *p) {
    int r = p[0], g = p[1], b = p[2];
    if (r >= 150 && r - (g > b ? g : b) >= 80) {
        return CLS_RED;
    }
    if (g >= 150 && g - (r > b ? r : b) >= 60) {
        return CLS_GREEN;
    }
    if (b >= 150 && b - (r > g ? r : g) >= 60) {
        return CLS_BLUE;
    }
    return CLS_NONE;
}

/* Class of a blob colour -> hero type the Java side expects (1 enemy, 2 self, 3 friend). */
static int hero_type(int cls) {
    switch (cls) {
        case CLS_RED: return 1;
        case CLS_GREEN: return 2;
        case CLS_BLUE: return 3;
        default: return 0;
    }
}

JNIEXPORT jstring JNICALL
Java_com_lantevik_plugin_recognizelib_ImageRecognizer_findHeroPoints(JNIEnv *env, jobject thiz,
        jbyteArray bmpData, jint width, jint height, jint channel) {
    char json[64 + MAX_HEROES * 96];
    char heroes[MAX_HEROES * 96];
    int count = 0;
    jbyte *pixels = get_pixels(env, bmpData, width, height, channel);
    (void) thiz;
    heroes[0] = '\0';

    if (pixels != NULL) {
        const unsigned char *px = (const unsigned char *) pixels;
        int n = width * height;
        unsigned char *cls = (unsigned char *) malloc((size_t) n);
        unsigned char *seen = (unsigned char *) calloc((size_t) n, 1);
        int *stack = (int *) malloc(sizeof(int) * (size_t) n);
        if (cls != NULL && seen != NULL && stack != NULL) {
            int i;
            for (i = 0; i < n; i++) {
                cls[i] = (unsigned char) classify(px + (size_t) i * channel);
            }
            for (i = 0; i < n && count < MAX_HEROES; i++) {
                if (cls[i] == CLS_NONE || seen[i]) {
                    continue;
                }
                /* flood-fill one 4-connected blob of the same colour class */
                int c = cls[i];
                int top = 0, pixelsInBlob = 0;
                int minX = width, minY = height, maxX = -1, maxY = -1;
                stack[top++] = i;
                seen[i] = 1;
                while (top > 0) {
                    int idx = stack[--top];
                    int x = idx % width, y = idx / width;
                    pixelsInBlob++;
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                    if (x > 0 && !seen[idx - 1] && cls[idx - 1] == c) { seen[idx - 1] = 1; stack[top++] = idx - 1; }
                    if (x < width - 1 && !seen[idx + 1] && cls[idx + 1] == c) { seen[idx + 1] = 1; stack[top++] = idx + 1; }
                    if (y > 0 && !seen[idx - width] && cls[idx - width] == c) { seen[idx - width] = 1; stack[top++] = idx - width; }
                    if (y < height - 1 && !seen[idx + width] && cls[idx + width] == c) { seen[idx + width] = 1; stack[top++] = idx + width; }
                }
                int bw = maxX - minX + 1, bh = maxY - minY + 1;
                if (bw < MARKER_MIN_SIDE || bh < MARKER_MIN_SIDE || bw > MARKER_MAX_SIDE || bh > MARKER_MAX_SIDE) {
                    continue;
                }
                double squareness = bw < bh ? (double) bw / bh : (double) bh / bw;
                double fill = (double) pixelsInBlob / ((double) bw * bh);
                /* a marker is a ring or a disc: roughly square, neither a thin line nor a full box */
                if (squareness < 0.7 || fill < 0.1 || fill > 0.9) {
                    continue;
                }
                int cx = minX + bw / 2, cy = minY + bh / 2;
                /* prob in hundredths, printed without %f so the process locale cannot turn the
                   decimal point into a comma */
                int prob = (int) (squareness * 100.0 + 0.5);
                char one[96];
                snprintf(one, sizeof(one), "%s{\"type\":%d,\"pos_x\":%d,\"pos_y\":%d,\"prob\":%d.%02d}",
                         count > 0 ? "," : "", hero_type(c), cx - MARKER_SIZE / 2, cy - MARKER_SIZE / 2,
                         prob / 100, prob % 100);
                strncat(heroes, one, sizeof(heroes) - strlen(heroes) - 1);
                count++;
            }
        }
        free(cls);
        free(seen);
        free(stack);
        release_pixels(env, bmpData, pixels);
    }

    snprintf(json, sizeof(json), "{\"count\":%d,\"heros\":[%s]}", count, heroes);
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT jint JNICALL
Java_com_lantevik_plugin_recognizelib_ImageRecognizer_getRedBlueBuffSimilarity(JNIEnv *env, jobject thiz,
        jbyteArray bmpData, jint width, jint height, jint channel) {
    jbyte *pixels = get_pixels(env, bmpData, width, height, channel);
    (void) thiz;
    if (pixels == NULL) {
        return 0;
    }
    const unsigned char *px = (const unsigned char *) pixels;
    long n = (long) width * height, hits = 0, i;
    for (i = 0; i < n; i++) {
        int cls = classify(px + (size_t) i * channel);
        if (cls == CLS_RED || cls == CLS_BLUE) {
            hits++;
        }
    }
    release_pixels(env, bmpData, pixels);
    return (jint) ((hits * 100 + n / 2) / n);
}

JNIEXPORT jint JNICALL
Java_com_lantevik_plugin_recognizelib_ImageRecognizer_getResourceSimilarity(JNIEnv *env, jobject thiz,
        jbyteArray bmpData, jint width, jint height, jint channels,
        jbyteArray srcBmpData, jint srcWidth, jint srcHeight, jint srcChannels) {
    (void) thiz;
    jbyte *res = get_pixels(env, bmpData, width, height, channels);
    if (res == NULL) {
        return 0;
    }
    jbyte *src = get_pixels(env, srcBmpData, srcWidth, srcHeight, srcChannels);
    if (src == NULL) {
        release_pixels(env, bmpData, res);
        return 0;
    }
    const unsigned char *rp = (const unsigned char *) res;
    const unsigned char *sp = (const unsigned char *) src;
    long long diff = 0, samples = 0;
    int x, y;
    for (y = 0; y < height; y++) {
        int sy = (int) ((long long) y * srcHeight / height);
        for (x = 0; x < width; x++) {
            const unsigned char *r = rp + ((size_t) y * width + x) * channels;
            if (channels == 4 && r[3] == 0) {
                continue; /* transparent reference pixel: not part of the pattern */
            }
            int sx = (int) ((long long) x * srcWidth / width);
            const unsigned char *s = sp + ((size_t) sy * srcWidth + sx) * srcChannels;
            diff += abs(r[0] - s[0]) + abs(r[1] - s[1]) + abs(r[2] - s[2]);
            samples += 3;
        }
    }
    release_pixels(env, srcBmpData, src);
    release_pixels(env, bmpData, res);
    if (samples == 0) {
        return 0;
    }
    /* mean absolute difference 0..255 -> similarity 100..0, reaching 0 at half the range */
    double mad = (double) diff / (double) samples;
    int similarity = (int) (100.0 * (1.0 - mad / 128.0) + 0.5);
    if (similarity < 0) similarity = 0;
    if (similarity > 100) similarity = 100;
    return similarity;
}
