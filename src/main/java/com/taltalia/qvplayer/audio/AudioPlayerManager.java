/*
 * Runs two-way audio with a device through a process-wide singleton. It captures mono 16-bit PCM
 * at 8000 Hz from the microphone, runs each chunk through WebrtcAudio when any of three SDK flags
 * is on, and passes the chunks to native code. Listening turns on native audio channels and a
 * streaming AudioTrack at the same rate. Talk setup, teardown and the capture loop run on a small
 * thread pool, and the loop runs until stopSendVoice or stopTalking clears the volatile recording
 * flag.
 */
package com.taltalia.qvplayer.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.taltalia.publico.common.SDKVariates;
import com.webrtc.WebrtcAudio;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AudioPlayerManager {
    private AudioTrack trackplayer;//播放器
    private AudioRecord audioRecord = null;//录音
    private int recordBufSize = 0; // 声明recoordBufffer的大小字段
    private int RecordSamplingRate = 8000;//设置音频采样率，44100是目前的标准，但是某些设备仍然支持22050，16000，11025
    private volatile boolean recording = false;
    private byte[] recordData;
    // 任务被拒绝时直接丢弃
    private ThreadPoolExecutor singleExecutor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(1), new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        }
    });

    // 单例模式
    private static class SingletonHolder {
        private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    }

    private AudioPlayerManager() {
    }

    public static final AudioPlayerManager getInstance() {
        return AudioPlayerManager.SingletonHolder.INSTANCE;
    }

    //录音初始化
    private boolean RecordInit() {
        // An existing recorder is used again as is, since stopSendVoice stops it but never
        // releases or nulls it.
        if (audioRecord != null) {
            return false;
        } else {
            recordBufSize =
                    AudioRecord.getMinBufferSize(RecordSamplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // A minimum above 1280 bytes is replaced with 640: for example 1920 becomes 640,
            // giving a 1280-byte recorder buffer and read size, which is 80 ms at 8000 samples of
            // 2 bytes per second, while a minimum of 1280 is kept and gives 2560 bytes.
            if (recordBufSize > 1280) {
                recordBufSize = 640;
            }
            audioRecord =
                    new AudioRecord(MediaRecorder.AudioSource.MIC, RecordSamplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recordBufSize * 2); // 创建audioRecord对象
            recordData = new byte[recordBufSize * 2];
            return true;
        }
    }

    private void audioTrackCreate() {
        // The player is created once and reused; play is called on every start, so a track halted
        // by a stop method plays again.
        if (trackplayer == null) {
            int minbufferSize = AudioTrack.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            trackplayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minbufferSize,
                    AudioTrack.MODE_STREAM);// 创建播放器对象
        }
        trackplayer.play();
    }

    //--------------语音对讲--------------
    //开始对讲
    public void startTalking(final String deviceId, final String userID) {
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                startTalk(deviceId, userID);
            }
        });
    }

    // 开始发语音
    public void startSendVoice(final String userID) {
        // The result is ignored: a recorder left from an earlier call is used again with the same
        // buffer.
        RecordInit();
        // If the recorder did not initialize, nothing starts and no error is reported to the
        // caller.
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            recording = true;
            if (isAudioProcess()) {
                WebrtcAudio.a(SDKVariates.STATE_AUDIO_AECM, SDKVariates.STATE_AUDIO_AGC, SDKVariates.STATE_AUDIO_NS);
                WebrtcAudio.a();
            }
            audioRecord.startRecording();// 开始录制
            singleExecutor.execute(new Runnable() { // 启动一个线程
                @Override
                public void run() {
                    requestAudio(userID, false);// 启动录音模式
                    // The volatile flag lets the stop methods, called on other threads, end this
                    // loop at its next check; the close request below then runs.
                    while (recording) {// 一直录制音频数据
                        // Only reads that return a positive count are processed and sent.
                        if (audioRecord.read(recordData, 0, recordBufSize * 2) > 0) {
                            if (isAudioProcess()) {
                                try {
                                    WebrtcAudio.a(recordData);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            sendVoiceData(recordData);// 录制线程里的录制数据，发送给设备
                        }
                    }
                    requestAudio(userID, true);// 请求关闭录音模式
                }
            });
        }
    }

    public void stopSendVoice() {
        // The flag is cleared before the recorder stops, so the capture loop ends instead of
        // reading from a stopped recorder.
        recording = false;
        if (audioRecord != null) {
            audioRecord.stop();
            if (isAudioProcess()) {
                WebrtcAudio.b();
            }
        }
    }

    public void stopTalking(final String userID) {
        // Clears the flag to end any capture loop but leaves the recorder running; stopTalk is
        // queued on the pool and may be dropped if the pool is full.
        recording = false;
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                stopTalk(userID);
            }
        });
    }

    public void startListening(final int playType) {
        /**
         * MODE_STREAM:
         * 在这种模式下，若要在数据流模式下开始播放，只需要反复用write函数把音频数据写入到AudioTrack中即可，
         * 是通过JAVA层从音频文件中读取音频数据的时候采用这种模式。
         */
        audioTrackCreate();
        audioToggle(playType, true);
    }

    public void stopListening(final int playType) {
        // Stopping before any start does nothing; the native channel is switched off before the
        // track is stopped.
        if( trackplayer != null){
            audioToggle(playType, false);
            trackplayer.stop();
        }
    }

    public void startListeningForPlayBack(int channelId) {
        audioTrackCreate();
        playbackAudioToggle(channelId, true);
    }

    public void stopListeningForPlayBack(int channelId) {
        if( trackplayer != null) {
            playbackAudioToggle(channelId, false);
            trackplayer.stop();
        }
    }

    public int getTalkStatus(String userID) {
        return getTalkState(userID);
    }

    /**
     * True when at least one of the three processing flags is set; each caller reads the flags at
     * the moment it runs.
     */
    private boolean isAudioProcess() {
        return SDKVariates.STATE_AUDIO_AECM || SDKVariates.STATE_AUDIO_AGC || SDKVariates.STATE_AUDIO_NS;
    }

    private void writeAudioData(byte[] data, int offset, int length) {
        if (trackplayer != null) {
            // Writes are serialized on the manager instance, so processing and playback of one
            // buffer finish before the next one begins.
            synchronized (this) {
                if (isAudioProcess()) {
                    WebrtcAudio.b(data);
                }
                trackplayer.write(data, offset, length);
            }
        }
    }

    private native int startTalk(String deviceId, String userID);

    // 录音模式
    private native int requestAudio(String userID, boolean resume);

    // 发送音频数据给设备
    private native int sendVoiceData(byte[] data);

    // 以short数组发送音频数据
    private native int sendVoiceDataEx(short[] data);

    private native int stopTalk(String userID);

    private native int getTalkState(String userID);

    private native int  audioToggle(int channelID, boolean isUserVoice);

    private native int  playbackAudioToggle(int channelID, boolean isUserVoice);
}
