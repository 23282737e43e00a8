/*
 * Pan-tilt control that queues every command on a single worker thread, so commands reach the
 * device in call order. Callers set the device and listener first. Each task captures the pair
 * current at call time, so a later setDevice does not redirect queued work. A task stops at its
 * first failed send, reports that error code, and fires onPTZStop or onPTZRunning only after every
 * send in it has succeeded.
 */
package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends set.ptz.position commands one after another on its own thread and tells the listener how
 * they went: a single step (move, then stop) or a move that runs until a "stop" command.
 */
public class PTZHelper {
    /**
     * With one thread, a move and its following stop can never overlap or swap order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private QvDevice device;
    private OnPTZRunningListener listener;

    private PTZHelper() {
    }

    private static class SingletonHolder {
        private static final PTZHelper instance = new PTZHelper();
    }

    public static PTZHelper getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized void setDevice(QvDevice device, OnPTZRunningListener listener) {
        this.device = device;
        this.listener = listener;
    }

    public synchronized void moveOnce(final Envelope move, final Envelope stop) {
        // The device and listener are copied under the lock, so the task keeps the pair that was
        // current at this call.
        final QvDevice dev = device;
        final OnPTZRunningListener ptzListener = listener;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Short-circuits: a failed move skips the stop and the callback, and send has
                // already reported the error.
                if (send(dev, move, ptzListener) && send(dev, stop, ptzListener) && ptzListener != null) {
                    ptzListener.onPTZStop();
                }
            }
        });
    }

    public synchronized void setPtz(final Envelope envelope) {
        final QvDevice dev = device;
        final OnPTZRunningListener ptzListener = listener;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (send(dev, envelope, ptzListener) && ptzListener != null) {
                    ptzListener.onPTZRunning();
                }
            }
        });
    }

    /** Stops the device of the last command; the listener hears onPTZStop. */
    public synchronized void stop() {
        final QvDevice dev = device;
        final OnPTZRunningListener ptzListener = listener;
        // When no device has been set, nothing is sent and no callback fires.
        if (dev == null) {
            return;
        }
        // The stop envelope is built at call time from the captured device.
        final Envelope stop = DeviceRequestHelp.setPTZ(dev, "stop");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (send(dev, stop, ptzListener) && ptzListener != null) {
                    ptzListener.onPTZStop();
                }
            }
        });
    }

    private boolean send(QvDevice dev, Envelope envelope, OnPTZRunningListener ptzListener) {
        int error;
        try {
            DeviceApi api = RetrofitUtil.getDirectDeviceApi(dev);
            // Yields -2 when no API is available, -101 when the reply has no body (as with a
            // non-2xx status), and otherwise the device's own error code. Any exception, including
            // a reply without a body element, yields -1.
            ComRes res = api == null ? null : api.setPTZ(envelope).execute().body();
            error = api == null ? -2 : res == null ? -101 : res.getBody().getError();
        } catch (Exception e) {
            error = -1;
        }
        // Every nonzero code reaches onPTZError before send returns false.
        if (error != 0 && ptzListener != null) {
            ptzListener.onPTZError(error);
        }
        return error == 0;
    }
}
