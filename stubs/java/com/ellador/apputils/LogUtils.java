// Replacement for the maker's utility library (com.ellador.apputils): LogUtils writes error logs tagged with the
// calling class, while the log switch is on.
package com.ellador.apputils;

import android.util.Log;

public final class LogUtils {

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void e(Object... contents) {
        if (!CONFIG.logSwitch) {
            return;
        }
        StringBuilder message = new StringBuilder();
        if (contents == null) {
            message.append("null");
        } else {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) {
                    message.append('\n');
                }
                message.append(contents[i]);
            }
        }
        Log.e(callerTag(), message.toString());
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            if (!className.equals(LogUtils.class.getName())) {
                String simpleName = className.substring(className.lastIndexOf('.') + 1);
                int inner = simpleName.indexOf('$');
                return inner > 0 ? simpleName.substring(0, inner) : simpleName;
            }
        }
        return "LogUtils";
    }

    public static class Config {
        private boolean logSwitch = true;

        private Config() {
        }

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }
}
