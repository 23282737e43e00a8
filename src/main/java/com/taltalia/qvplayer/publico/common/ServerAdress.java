package com.taltalia.qvplayer.publico.common;

import com.taltalia.qvplayer.publico.entity.QvServerInfo;

/**
 * Holds the listener that receives the server addresses the native layer reports.
 */
public class ServerAdress {

    public static SetSeverAdressListener mJniServerListener;

    public static void setServerListener(SetSeverAdressListener listener) {
        mJniServerListener = listener;
    }

    public interface SetSeverAdressListener {
        void onServerAdressListener(QvServerInfo qvServerInfo);
    }
}
