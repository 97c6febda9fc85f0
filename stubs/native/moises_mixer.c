/*
 * Stand-in for the native audio engine "MoisesMixer" (a device and renderer that can't be had
 * here), built with gcc for the machine it runs on. It exports the JNI methods the app declares:
 * the mixer reads its tracks' 16-bit PCM WAV files, reports their durations, and keeps a playback
 * position that advances with time and speed while playing, with pause, seek, per-track volume and
 * balance, and the player states NativeMixerWatcherImp polls; nothing is sent to a sound card.
 * WaveformUtil.generate computes peaks from a file's samples; MetronomeGenerator writes a click
 * track of the background's length with a click at each beat and downbeat.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_TRACKS 32
/* Indices of ai.moises.mixer.PlayerState. */
#define STATE_NONE 0
#define STATE_OPEN_ERROR 2
#define STATE_READY 3

typedef struct {
    int16_t *samples; /* interleaved */
    long frames;
    int channels;
    int rate;
} Wav;

static int read_wav(const char *path, Wav *wav) {
    FILE *file = fopen(path, "rb");
    if (!file) return 0;
    unsigned char header[12];
    int ok = fread(header, 1, 12, file) == 12 && !memcmp(header, "RIFF", 4) && !memcmp(header + 8, "WAVE", 4);
    int format = 0, bits = 0;
    wav->samples = NULL;
    while (ok) {
        unsigned char chunk[8];
        if (fread(chunk, 1, 8, file) != 8) { ok = 0; break; }
        uint32_t size = chunk[4] | chunk[5] << 8 | chunk[6] << 16 | (uint32_t) chunk[7] << 24;
        if (!memcmp(chunk, "fmt ", 4)) {
            unsigned char fmt[16];
            if (size < 16 || fread(fmt, 1, 16, file) != 16) { ok = 0; break; }
            format = fmt[0] | fmt[1] << 8;
            wav->channels = fmt[2] | fmt[3] << 8;
            wav->rate = fmt[4] | fmt[5] << 8 | fmt[6] << 16 | fmt[7] << 24;
            bits = fmt[14] | fmt[15] << 8;
            fseek(file, size - 16 + (size & 1), SEEK_CUR);
        } else if (!memcmp(chunk, "data", 4)) {
            if (format != 1 || bits != 16 || wav->channels < 1 || wav->rate < 1) { ok = 0; break; }
            wav->samples = malloc(size ? size : 2);
            size = fread(wav->samples, 1, size, file);
            wav->frames = size / (2 * wav->channels);
            break;
        } else {
            fseek(file, size + (size & 1), SEEK_CUR);
        }
    }
    fclose(file);
    if (!ok || !wav->samples) { free(wav->samples); wav->samples = NULL; return 0; }
    return 1;
}

static void write_u32(FILE *file, uint32_t value) {
    unsigned char b[4] = { value, value >> 8, value >> 16, value >> 24 };
    fwrite(b, 1, 4, file);
}

static void write_u16(FILE *file, uint16_t value) {
    unsigned char b[2] = { value, value >> 8 };
    fwrite(b, 1, 2, file);
}

static int write_wav(const char *path, const int16_t *samples, long frames, int channels, int rate) {
    FILE *file = fopen(path, "wb");
    if (!file) return 0;
    fwrite("RIFF", 1, 4, file); write_u32(file, 36 + frames * channels * 2);
    fwrite("WAVEfmt ", 1, 8, file); write_u32(file, 16); write_u16(file, 1); write_u16(file, channels);
    write_u32(file, rate); write_u32(file, rate * channels * 2); write_u16(file, channels * 2); write_u16(file, 16);
    fwrite("data", 1, 4, file); write_u32(file, frames * channels * 2);
    fwrite(samples, 2, frames * channels, file);
    fclose(file);
    return 1;
}

static long now_ms(void) {
    struct timespec time;
    clock_gettime(CLOCK_MONOTONIC, &time);
    return time.tv_sec * 1000L + time.tv_nsec / 1000000L;
}

/* The mixer: one instance, as the app uses one. */
static struct {
    int count;
    long durations[MAX_TRACKS];
    float volumes[MAX_TRACKS], left[MAX_TRACKS], right[MAX_TRACKS];
    int state;
    int playing, finished, pitch;
    double speed;
    long base_position, started_at;
} mixer = { .speed = 1.0 };

static long longest(void) {
    long result = 0;
    for (int i = 0; i < mixer.count; i++) if (mixer.durations[i] > result) result = mixer.durations[i];
    return result;
}

/* The position in ms; reaching the end stops playback and marks it finished. */
static long position(void) {
    if (!mixer.playing) return mixer.base_position;
    long value = mixer.base_position + (long) ((now_ms() - mixer.started_at) * mixer.speed);
    if (value >= longest()) {
        mixer.playing = 0;
        mixer.finished = 1;
        mixer.base_position = longest();
        return mixer.base_position;
    }
    return value;
}

static void set_position(long value) {
    if (value < 0) value = 0;
    if (value > longest()) value = longest();
    mixer.base_position = value;
    mixer.started_at = now_ms();
}

static int add_track(JNIEnv *env, jstring path) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    Wav wav;
    int ok = mixer.count < MAX_TRACKS && read_wav(chars, &wav);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    if (!ok) return 0;
    mixer.durations[mixer.count] = wav.frames * 1000L / wav.rate;
    mixer.volumes[mixer.count] = 1.0f;
    mixer.left[mixer.count] = mixer.right[mixer.count] = 1.0f;
    mixer.count++;
    free(wav.samples);
    return 1;
}

#define MIXER(name) Java_ai_moises_mixer_MoisesNativeMixer_##name

JNIEXPORT void JNICALL MIXER(nativeInit)(JNIEnv *env, jobject self, jint rate, jint buffer) {
    mixer.count = 0; mixer.state = STATE_NONE; mixer.playing = mixer.finished = 0;
    mixer.speed = 1.0; mixer.base_position = 0;
}

JNIEXPORT void JNICALL MIXER(prepare)(JNIEnv *env, jobject self, jobjectArray paths, jfloat volume) {
    mixer.count = 0; mixer.playing = mixer.finished = 0; mixer.base_position = 0;
    int ok = 1;
    for (int i = 0; i < (*env)->GetArrayLength(env, paths); i++) {
        if (!add_track(env, (*env)->GetObjectArrayElement(env, paths, i))) ok = 0;
        else mixer.volumes[mixer.count - 1] = volume;
    }
    mixer.state = ok && mixer.count > 0 ? STATE_READY : STATE_OPEN_ERROR;
}

JNIEXPORT void JNICALL MIXER(addTrack)(JNIEnv *env, jobject self, jstring path, jint latency, jint seek) {
    if (!add_track(env, path)) mixer.state = STATE_OPEN_ERROR;
    else if (mixer.state == STATE_NONE) mixer.state = STATE_READY;
}

JNIEXPORT void JNICALL MIXER(play)(JNIEnv *env, jobject self, jintArray exclude) {
    if (mixer.state != STATE_READY || mixer.playing) return;
    if (position() >= longest()) set_position(0);
    mixer.finished = 0;
    mixer.started_at = now_ms();
    mixer.playing = 1;
}

JNIEXPORT void JNICALL MIXER(playOnly)(JNIEnv *env, jobject self, jint player) { MIXER(play)(env, self, NULL); }

JNIEXPORT void JNICALL MIXER(pause)(JNIEnv *env, jobject self) {
    mixer.base_position = position();
    mixer.playing = 0;
}

JNIEXPORT void JNICALL MIXER(pauseOnly)(JNIEnv *env, jobject self, jint player) {}

JNIEXPORT void JNICALL MIXER(seek)(JNIEnv *env, jobject self, jlong to, jboolean play_after, jboolean ignore_latency, jintArray exclude) {
    set_position(to);
    mixer.finished = 0;
    mixer.playing = play_after && mixer.state == STATE_READY && to < longest();
}

JNIEXPORT jfloat JNICALL MIXER(getVolume)(JNIEnv *env, jobject self, jint player) {
    return player >= 0 && player < mixer.count ? mixer.volumes[player] : 0;
}

JNIEXPORT void JNICALL MIXER(setVolume)(JNIEnv *env, jobject self, jint player, jfloat volume) {
    if (player >= 0 && player < mixer.count) mixer.volumes[player] = volume;
}

JNIEXPORT jfloatArray JNICALL MIXER(getBalance)(JNIEnv *env, jobject self, jint player) {
    jfloatArray result = (*env)->NewFloatArray(env, 2);
    if (player >= 0 && player < mixer.count) {
        jfloat balance[2] = { mixer.left[player], mixer.right[player] };
        (*env)->SetFloatArrayRegion(env, result, 0, 2, balance);
    }
    return result;
}

JNIEXPORT void JNICALL MIXER(setBalance)(JNIEnv *env, jobject self, jint player, jfloat left, jfloat right) {
    if (player >= 0 && player < mixer.count) { mixer.left[player] = left; mixer.right[player] = right; }
}

JNIEXPORT jdouble JNICALL MIXER(getSpeed)(JNIEnv *env, jobject self) { return mixer.speed; }

JNIEXPORT void JNICALL MIXER(setSpeed)(JNIEnv *env, jobject self, jdouble speed) {
    mixer.base_position = position();
    mixer.started_at = now_ms();
    mixer.speed = speed;
}

JNIEXPORT jint JNICALL MIXER(getPitch)(JNIEnv *env, jobject self) { return mixer.pitch; }

JNIEXPORT void JNICALL MIXER(setPitch)(JNIEnv *env, jobject self, jint pitch, jintArray exclude) { mixer.pitch = pitch; }

JNIEXPORT jlong JNICALL MIXER(getCurrentPosition)(JNIEnv *env, jobject self) { return position(); }

JNIEXPORT jlong JNICALL MIXER(getDuration)(JNIEnv *env, jobject self, jint player) {
    return player >= 0 && player < mixer.count ? mixer.durations[player] : 0;
}

JNIEXPORT jboolean JNICALL MIXER(getIsPlaying)(JNIEnv *env, jobject self) { position(); return mixer.playing; }

JNIEXPORT jboolean JNICALL MIXER(hasFinishedRecently)(JNIEnv *env, jobject self) { position(); return mixer.finished; }

JNIEXPORT jint JNICALL MIXER(getFirstPlayerLatestEvent)(JNIEnv *env, jobject self) { return mixer.state; }

JNIEXPORT void JNICALL MIXER(release)(JNIEnv *env, jobject self) {
    mixer.count = 0; mixer.playing = 0; mixer.state = STATE_NONE;
}

JNIEXPORT void JNICALL MIXER(onFinish)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL MIXER(setPendingPlayersToProcess)(JNIEnv *env, jobject self, jboolean pending) {}
JNIEXPORT void JNICALL MIXER(onForeground)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL MIXER(onBackground)(JNIEnv *env, jobject self) {}

/* One peak, 0 to 1, for every sampleStep hundredths of a second of the file. */
JNIEXPORT jfloatArray JNICALL Java_ai_moises_survey_ui_util_WaveformUtil_generate(JNIEnv *env, jobject self, jstring path, jint step) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    Wav wav;
    int ok = read_wav(chars, &wav);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    if (!ok) return (*env)->NewFloatArray(env, 0);
    long window = (long) wav.rate * (step > 0 ? step : 1) / 100;
    if (window < 1) window = 1;
    long count = (wav.frames + window - 1) / window;
    float *peaks = calloc(count ? count : 1, sizeof(float));
    for (long frame = 0; frame < wav.frames; frame++) {
        for (int channel = 0; channel < wav.channels; channel++) {
            float value = fabsf(wav.samples[frame * wav.channels + channel] / 32768.0f);
            if (value > peaks[frame / window]) peaks[frame / window] = value;
        }
    }
    jfloatArray result = (*env)->NewFloatArray(env, count);
    (*env)->SetFloatArrayRegion(env, result, 0, count, peaks);
    free(peaks);
    free(wav.samples);
    return result;
}

static struct { Wav beat, downbeat, background; int ready; } metronome;

static int load(JNIEnv *env, jstring path, Wav *wav) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    int ok = read_wav(chars, wav);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    return ok;
}

JNIEXPORT void JNICALL Java_ai_moises_survey_util_MetronomeGenerator_init(JNIEnv *env, jobject self, jstring beat, jstring downbeat, jstring background) {
    metronome.ready = load(env, beat, &metronome.beat) & load(env, downbeat, &metronome.downbeat) & load(env, background, &metronome.background);
}

static void mix(int16_t *out, long frames, int channels, int rate, const Wav *click, float fraction) {
    long start = (long) (fraction * frames);
    for (long i = 0; i < click->frames; i++) {
        long at = start + i * rate / click->rate;
        if (at < 0 || at >= frames) continue;
        for (int channel = 0; channel < channels; channel++) {
            int value = out[at * channels + channel] + click->samples[i * click->channels + channel % click->channels];
            out[at * channels + channel] = value > 32767 ? 32767 : value < -32768 ? -32768 : value;
        }
    }
}

/* The background's length and format, with a click at each beat and downbeat (fractions 0 to 1). */
JNIEXPORT void JNICALL Java_ai_moises_survey_util_MetronomeGenerator_generate(JNIEnv *env, jobject self, jstring output, jfloatArray beats, jfloatArray downbeats) {
    if (!metronome.ready) return;
    Wav *back = &metronome.background;
    int16_t *out = calloc(back->frames * back->channels + 1, sizeof(int16_t));
    jfloat *values = (*env)->GetFloatArrayElements(env, beats, NULL);
    for (int i = 0; i < (*env)->GetArrayLength(env, beats); i++) mix(out, back->frames, back->channels, back->rate, &metronome.beat, values[i]);
    (*env)->ReleaseFloatArrayElements(env, beats, values, JNI_ABORT);
    values = (*env)->GetFloatArrayElements(env, downbeats, NULL);
    for (int i = 0; i < (*env)->GetArrayLength(env, downbeats); i++) mix(out, back->frames, back->channels, back->rate, &metronome.downbeat, values[i]);
    (*env)->ReleaseFloatArrayElements(env, downbeats, values, JNI_ABORT);
    const char *chars = (*env)->GetStringUTFChars(env, output, NULL);
    write_wav(chars, out, back->frames, back->channels, back->rate);
    (*env)->ReleaseStringUTFChars(env, output, chars);
    free(out);
}
