/* Stands in for libmovconvloader.so, the native converter behind kr.nortetec.renamovies.CMovConvLoader:
 * each run starts Debian's ffmpeg program with the argument array it is given. */

#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <signal.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int loaded = 0;

/* pids of the ffmpeg children still running, guarded by lock */
static pid_t *children = NULL;
static int childCount = 0;
static int childCapacity = 0;

/* Called with lock held. Returns 0, or -1 when no memory is left. */
static int addChild(pid_t pid) {
	if (childCount == childCapacity) {
		int capacity = childCapacity == 0 ? 8 : childCapacity * 2;
		pid_t *grown = realloc(children, capacity * sizeof(pid_t));
		if (grown == NULL) {
			return -1;
		}
		children = grown;
		childCapacity = capacity;
	}
	children[childCount++] = pid;
	return 0;
}

/* Called with lock held. */
static void removeChild(pid_t pid) {
	for (int i = 0; i < childCount; i++) {
		if (children[i] == pid) {
			children[i] = children[--childCount];
			return;
		}
	}
}

/* GetStringUTFChars gives modified UTF-8: a character beyond U+FFFF comes as two 3-byte surrogates.
 * The file system wants standard UTF-8, so surrogate pairs are joined into one 4-byte sequence.
 * Returns a malloc'ed copy, or NULL when no memory is left. */
static char *toStandardUtf8(const char *in) {
	size_t length = strlen(in);
	char *out = malloc(length + 1);
	if (out == NULL) {
		return NULL;
	}
	const unsigned char *s = (const unsigned char *) in;
	unsigned char *d = (unsigned char *) out;
	size_t i = 0;
	while (i < length) {
		if (i + 5 < length
				&& s[i] == 0xED && (s[i + 1] & 0xF0) == 0xA0 && (s[i + 2] & 0xC0) == 0x80
				&& s[i + 3] == 0xED && (s[i + 4] & 0xF0) == 0xB0 && (s[i + 5] & 0xC0) == 0x80) {
			unsigned int high = 0xD000 | ((s[i + 1] & 0x3F) << 6) | (s[i + 2] & 0x3F);
			unsigned int low = 0xD000 | ((s[i + 4] & 0x3F) << 6) | (s[i + 5] & 0x3F);
			unsigned int c = 0x10000 + (((high - 0xD800) << 10) | (low - 0xDC00));
			*d++ = 0xF0 | (c >> 18);
			*d++ = 0x80 | ((c >> 12) & 0x3F);
			*d++ = 0x80 | ((c >> 6) & 0x3F);
			*d++ = 0x80 | (c & 0x3F);
			i += 6;
		} else {
			*d++ = s[i++];
		}
	}
	*d = 0;
	return out;
}

static void freeArgs(char **args, int count) {
	for (int i = 0; i < count; i++) {
		free(args[i]);
	}
	free(args);
}

/* Copies the Java argument array into a NULL-terminated C array. Returns NULL on a null element or
 * when no memory is left. */
static char **copyArgs(JNIEnv *env, jobjectArray array, int count) {
	char **args = calloc(count + 1, sizeof(char *));
	if (args == NULL) {
		return NULL;
	}
	for (int i = 0; i < count; i++) {
		jstring item = (jstring) (*env)->GetObjectArrayElement(env, array, i);
		if (item == NULL) {
			freeArgs(args, i);
			return NULL;
		}
		const char *chars = (*env)->GetStringUTFChars(env, item, NULL);
		if (chars == NULL) {
			(*env)->DeleteLocalRef(env, item);
			freeArgs(args, i);
			return NULL;
		}
		args[i] = toStandardUtf8(chars);
		(*env)->ReleaseStringUTFChars(env, item, chars);
		(*env)->DeleteLocalRef(env, item);
		if (args[i] == NULL) {
			freeArgs(args, i);
			return NULL;
		}
	}
	args[count] = NULL;
	return args;
}

/* Runs in the forked child: only async-signal-safe calls until execvp. */
static void runChild(char **args, const char *logPath) {
	static const int resetSignals[] = { SIGPIPE, SIGINT, SIGQUIT, SIGTERM, SIGHUP, SIGCHLD, SIGUSR1, SIGUSR2 };
	struct sigaction action;
	memset(&action, 0, sizeof(action));
	action.sa_handler = SIG_DFL;
	sigemptyset(&action.sa_mask);
	for (unsigned int i = 0; i < sizeof(resetSignals) / sizeof(resetSignals[0]); i++) {
		sigaction(resetSignals[i], &action, NULL);
	}
	sigset_t none;
	sigemptyset(&none);
	sigprocmask(SIG_SETMASK, &none, NULL);

	int in = open("/dev/null", O_RDONLY);
	if (in < 0 || dup2(in, STDIN_FILENO) < 0) {
		_exit(127);
	}
	int out = -1;
	if (logPath != NULL) {
		out = open(logPath, O_WRONLY | O_CREAT | O_APPEND, 0644);
	}
	if (out < 0) {
		out = open("/dev/null", O_WRONLY);
	}
	if (out < 0 || dup2(out, STDOUT_FILENO) < 0 || dup2(out, STDERR_FILENO) < 0) {
		_exit(127);
	}
	if (in > STDERR_FILENO) {
		close(in);
	}
	if (out > STDERR_FILENO) {
		close(out);
	}
	execvp("ffmpeg", args);
	_exit(127);
}

JNIEXPORT jint JNICALL Java_kr_nortetec_renamovies_CMovConvLoader_loadmovconv(JNIEnv *env, jclass cls, jstring path) {
	/* The path names the app's lib dir, where the real converter lived; the ffmpeg program is
	 * found on PATH instead. */
	pthread_mutex_lock(&lock);
	loaded = 1;
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_kr_nortetec_renamovies_CMovConvLoader_isLoaded(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&lock);
	int result = loaded;
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT jint JNICALL Java_kr_nortetec_renamovies_CMovConvLoader_closemovconv(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&lock);
	loaded = 0;
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_kr_nortetec_renamovies_CMovConvLoader_runmovconv(JNIEnv *env, jclass cls, jobjectArray argv, jint c) {
	if (argv == NULL) {
		return -1;
	}
	int count = (*env)->GetArrayLength(env, argv);
	if (count <= 0) {
		return -1;
	}
	char **args = copyArgs(env, argv, count);
	if (args == NULL) {
		return -1;
	}
	const char *logPath = getenv("MOVCONV_LOG");
	if (logPath != NULL && logPath[0] == 0) {
		logPath = NULL;
	}

	/* The lock is held across fork so that an abort cannot fall between the start of a child and
	 * its entry in the set. */
	pthread_mutex_lock(&lock);
	pid_t pid = fork();
	if (pid == 0) {
		runChild(args, logPath);
	}
	if (pid < 0 || addChild(pid) != 0) {
		pthread_mutex_unlock(&lock);
		if (pid > 0) {
			kill(pid, SIGKILL);
			while (waitpid(pid, NULL, 0) < 0 && errno == EINTR) {
			}
		}
		freeArgs(args, count);
		return -1;
	}
	pthread_mutex_unlock(&lock);
	freeArgs(args, count);

	/* Wait without reaping first: while the pid is in the set, it cannot have been reused. */
	siginfo_t info;
	int waited;
	do {
		memset(&info, 0, sizeof(info));
		waited = waitid(P_PID, pid, &info, WEXITED | WNOWAIT);
	} while (waited < 0 && errno == EINTR);

	pthread_mutex_lock(&lock);
	removeChild(pid);
	pthread_mutex_unlock(&lock);

	int status = 0;
	pid_t reaped;
	do {
		reaped = waitpid(pid, &status, 0);
	} while (reaped < 0 && errno == EINTR);
	if (reaped != pid) {
		/* Someone else reaped the child: fall back on what waitid saw. */
		if (waited == 0 && info.si_code == CLD_EXITED) {
			return info.si_status;
		}
		return waited == 0 ? 128 + info.si_status : -1;
	}
	if (WIFEXITED(status)) {
		return WEXITSTATUS(status);
	}
	if (WIFSIGNALED(status)) {
		return 128 + WTERMSIG(status);
	}
	return -1;
}

JNIEXPORT void JNICALL Java_kr_nortetec_renamovies_CMovConvLoader_abortmovconv(JNIEnv *env, jclass cls, jint flags) {
	pthread_mutex_lock(&lock);
	for (int i = 0; i < childCount; i++) {
		kill(children[i], SIGKILL);
	}
	pthread_mutex_unlock(&lock);
}
