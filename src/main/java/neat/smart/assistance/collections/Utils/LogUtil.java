/*
 * Gates Android log output behind one shared on/off switch and tag: each Log_* method writes at
 * its level only while the flag set by setEnableLog is true, and every caller shares the instance
 * from getInstance.
 */
package neat.smart.assistance.collections.Utils;

import android.util.Log;

public class LogUtil {

    private boolean mEnableLog;
    private String mLogTag;

    private LogUtil() {
        mEnableLog = false;
        mLogTag = "NEAT";
    }

    public boolean isEnableLog() {
        return mEnableLog;
    }

    public void setEnableLog(boolean mEnableLog) {
        this.mEnableLog = mEnableLog;
    }

    public String getLogTag() {
        return mLogTag;
    }

    public void setLogTag(String mLogTag) {
        this.mLogTag = mLogTag;
    }

    public static LogUtil getInstance() {
        return LogUtilHolder.sInstance;
    }

    public void Log_Verbose(String msg) {
        if(mEnableLog) {
            Log.v(mLogTag, msg);
        }
    }

    public void Log_Debug(String msg) {
        if(mEnableLog) {
            Log.d(mLogTag, msg);
        }
    }

    public void Log_Info(String msg) {
        if(mEnableLog) {
            Log.i(mLogTag, msg);
        }
    }

    public void Log_Warn(String msg) {
        if(mEnableLog) {
            Log.w(mLogTag, msg);
        }
    }

    public void Log_Error(String msg) {
        if(mEnableLog) {
            Log.e(mLogTag, msg);
        }
    }

    /**
     * Prefixes the message with process id, thread id and package, e.g. 12, 3, "p" and "x" log
     * "(P12,T3)p:x"; the string is only built when logging is on.
     */
    public void Log_Error(int processId, long threadId, String packageName, String msg) {
        if(mEnableLog) {
            msg = "(P" + processId + ",T" + threadId + ")" + packageName + ":" + msg;
            Log.e(mLogTag, msg);
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class LogUtilHolder {
        private static final LogUtil sInstance = new LogUtil();
    }
}
