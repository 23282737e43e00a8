package com.taltalia.qvplayer;

import static com.taltalia.core.DeviceRig.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltalia.core.DeviceRig;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.qvplayer.video.VideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private QvDevice dev;
    private String dir;

    @Before
    public void setUp() throws Exception {
        dev = DeviceRig.device();
        // Each path ends with a slash, and the checks below read files at the path followed by the
        // name.
        dir = folder.getRoot() + "/";
        VideoPlayer.setAlbumPath(dir + "album/");
        VideoPlayer.setVideoPath(dir + "video/");
        VideoPlayer.setThumbnailPath(dir + "thumb/");
    }

    private String liveUrl(int port) {
        return "quii://adminapp2:" + DeviceRig.PASSWORD + "@127.0.0.1:" + port + "/mode=real&idc=1&ids=1";
    }

    /**
     * Polls up to 100 times, 20 ms apart, while the state reads 2, and returns the first other
     * state, or 2 if it never changes.
     */
    private static int stateAfterConnecting(VideoPlayer player, int index) throws InterruptedException {
        int state = player.getPlayerState(index);
        for (int i = 0; i < 100 && state == 2; i++) {
            Thread.sleep(20);
            state = player.getPlayerState(index);
        }
        return state;
    }

    @Test
    public void previewPlaysBothRenderPathsSnapsRecordsAndStops() throws Exception {
        PreviewVideoPlayer player = PreviewVideoPlayer.getInstance();
        // Views 0 and 1 use the common and fisheye play types, so both render paths connect to the
        // same URL and must reach state 4.
        player.createVideoView(new MyGLSurfaceView(RuntimeEnvironment.getApplication()), 0, QvPlayParams.PLAYTYPEOFCOMMON);
        player.createVideoView(new MyGLSurfaceView(RuntimeEnvironment.getApplication()), 1, QvPlayParams.PLAYTYPEOFFISHEYES);
        player.startPlayVideo(0, liveUrl(dev.getPort()), "");
        player.startPlayVideo(1, liveUrl(dev.getPort()), "");
        assertEquals(4, stateAfterConnecting(player, 0));
        assertEquals(4, stateAfterConnecting(player, 1));
        player.snapShot("a.jpg", 0);
        player.snapThumbnail(0, DeviceRig.UMID);
        byte[] jpeg = Files.readAllBytes(new File(dir + "album/a.jpg").toPath());
        // The snapshot must begin with the JPEG start-of-image marker, whose second byte is 0xd8.
        assertEquals((byte) 0xd8, jpeg[1]);
        assertTrue(new File(dir + "thumb/" + DeviceRig.UMID + ".jpg").length() > 0);
        player.startRecordVideo(0, "r.mp4");
        player.stopRecordVideo(0);
        // The recording must contain an ftyp box, the MP4 file type header.
        assertTrue(new String(Files.readAllBytes(new File(dir + "video/r.mp4").toPath())).contains("ftyp"));
        // Switching the stream reconnects view 0, so its state is polled again.
        player.switchStream(0, 2);
        assertEquals(4, stateAfterConnecting(player, 0));
        player.stopPlay(0);
        // After stopPlay the state reads 5 at once, without polling.
        assertEquals(5, player.getPlayerState(0));
    }

    @Test
    public void playbackPausesResumesSeeksAndRecords() throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        QvDateTime start = new QvDateTime(day);
        day.set(Calendar.HOUR_OF_DAY, 23);
        // The search covers this midnight to 23:00, and its whole result is handed to the playback
        // player.
        QvSearchMedia media = value(QvDeviceCore.getInstance().getRecord(dev, new QvSearchParam(1, 0, 0, start, new QvDateTime(day))));
        PlaybackVideoPlayer player = PlaybackVideoPlayer.getInstance();
        player.createVideoView(new MyGLSurfaceView(RuntimeEnvironment.getApplication()), 2, QvPlayParams.PLAYTYPEOFCOMMON);
        player.startPlaybackVideo(2, media, "");
        assertEquals(4, stateAfterConnecting(player, 2));
        // Pausing gives state 6, and play resumes before the seek.
        player.pausePlayRecord(2);
        assertEquals(6, player.getPlayerState(2));
        player.resumePlayRecord(2);
        QvDateTime seek = media.getFileList().get(3).getStartTime();
        player.seekTimePlay(2, seek);
        // Only the first 16 characters of the two times are compared, so differences after them
        // are allowed.
        assertEquals(seek.parseXml().substring(0, 16), QvJniApi.getPlaybackTime(2).parseXml().substring(0, 16));
        player.startPlaybackRecord(2, "p.mp4");
        player.stopPlaybackRecord(2);
        assertTrue(new File(dir + "video/p.mp4").length() > 0);
        player.stopPlaybackVideo(2);
        assertEquals(5, player.getPlayerState(2));
    }

    @Test
    public void talkIsOpenAndListeningStops() throws Exception {
        AudioPlayerManager audio = AudioPlayerManager.getInstance();
        String talkUrl = "quii://adminapp2:" + DeviceRig.PASSWORD + "@127.0.0.1:" + dev.getPort() + "/talk";
        audio.startTalking(talkUrl, "");
        int state = 0;
        // The talk state is polled until it reads 4, and after stopTalking the second loop waits
        // the same way for 0.
        for (int i = 0; i < 100 && state != 4; i++) {
            Thread.sleep(20);
            state = audio.getTalkStatus(talkUrl);
        }
        assertEquals(4, state);
        audio.startListening(0);
        Thread.sleep(200);
        audio.stopListening(0);
        audio.stopTalking(talkUrl);
        for (int i = 0; i < 100 && state != 0; i++) {
            Thread.sleep(20);
            state = audio.getTalkStatus(talkUrl);
        }
        assertEquals(0, state);
    }

    @Test
    public void playOnPortNotAddedFailsToConnect() throws Exception {
        PreviewVideoPlayer player = PreviewVideoPlayer.getInstance();
        player.createVideoView(new MyGLSurfaceView(RuntimeEnvironment.getApplication()), 3, QvPlayParams.PLAYTYPEOFCOMMON);
        // The port 7 above the media port was never added, so the player ends in state 3 and a
        // snapshot on view 3 returns false.
        player.startPlayVideo(3, liveUrl(dev.getPort() + 7), "");
        assertEquals(3, stateAfterConnecting(player, 3));
        assertFalse(QvJniApi.snapshot(3, dir + "album/none.jpg"));
    }
}
