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
		args[i] = strdup(chars);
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
static void runChild(char **args) {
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

	int null = open("/dev/null", O_RDWR);
	if (null < 0 || dup2(null, STDIN_FILENO) < 0 || dup2(null, STDOUT_FILENO) < 0 || dup2(null, STDERR_FILENO) < 0) {
		_exit(127);
	}
	if (null > STDERR_FILENO) {
		close(null);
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
	/* The lock is held across fork so that an abort cannot fall between the start of a child and
	 * its entry in the set. */
	pthread_mutex_lock(&lock);
	pid_t pid = fork();
	if (pid == 0) {
		runChild(args);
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

	int status = 0;
	pid_t reaped;
	do {
		reaped = waitpid(pid, &status, 0);
	} while (reaped < 0 && errno == EINTR);

	pthread_mutex_lock(&lock);
	removeChild(pid);
	pthread_mutex_unlock(&lock);
	if (reaped != pid) {
		return -1;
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
