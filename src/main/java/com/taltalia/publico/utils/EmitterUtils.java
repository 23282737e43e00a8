package com.taltalia.publico.utils;

import io.reactivex.ObservableEmitter;

/**
 * Ends an emitter with an error. An emitter that is already disposed (for example one that has
 * completed) is left alone. The error message is the result code as text.
 */
public class EmitterUtils {

    public static <T> void onError(ObservableEmitter<T> emitter, int code) {
        onError(emitter, String.valueOf(code));
    }

    public static <T> void onError(ObservableEmitter<T> emitter, String msg) {
        if (emitter.isDisposed()) return;
        emitter.onError(new Throwable(msg));
    }

    public static <T> void onError(ObservableEmitter<T> emitter, ExtError error) {
        if (emitter.isDisposed()) return;
        emitter.onError(error);
    }

    /**
     * A result code with the command and the server's extcode and extmsg.
     */
    public static class ExtError extends Exception {

        private String cmd;
        private String extCode;
        private String extMsg;
        private int result;

        public ExtError(String cmd, String extCode, int result) {
            this(cmd, extCode, null, result);
        }

        public ExtError(String cmd, String extCode, String extMsg, int result) {
            super(String.valueOf(result));
            this.cmd = cmd;
            this.extCode = extCode;
            this.extMsg = extMsg;
            this.result = result;
        }

        public String getCmd() {
            return cmd;
        }

        public String getExtCode() {
            return extCode;
        }

        public String getExtMsg() {
            return extMsg;
        }

        public int getResult() {
            return result;
        }
    }
}
