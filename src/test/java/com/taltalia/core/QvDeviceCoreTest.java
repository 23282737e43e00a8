package com.taltalia.core;

import static com.taltalia.core.DeviceRig.error;
import static com.taltalia.core.DeviceRig.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldeto.JniUtils;
import com.seldeto.OnlineDeviceV3;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QvDeviceCoreTest {
    private final QvDeviceCore core = QvDeviceCore.getInstance();

    @Test
    public void infoAbilitiesAllInfoAndTimeTitle() throws Exception {
        QvDevice dev = DeviceRig.device();
        assertEquals("IPC-" + DeviceRig.UMID, value(core.getDeviceInfo(dev)).getModel());
        assertEquals(1, value(core.getDeviceAbility(dev)).getOptional().getPtz());
        QvDeviceAllInfo all = value(core.getDeviceAllInfo(dev));
        // getDeviceAllInfo and getDeviceSecret must give the same data encode key.
        assertEquals(value(core.getDeviceSecret(dev)).getDataEncodeKey(), all.getDataEncodeKey());
        assertEquals(1, all.getChannelId());
        assertEquals(2, value(core.getDeviceTimeTitle(dev)).size());
        // The QR code text is the UMID and the login user name joined by a comma.
        assertEquals(DeviceRig.UMID + ",adminapp2", value(core.getDeviceQrCode(dev)));
    }

    @Test
    public void settingsAreReadBackAfterSet() throws Exception {
        QvDevice dev = DeviceRig.device();
        // The angle 180 passed to setScreenFlipState is what getScreenFlipState reads back.
        value(core.setScreenFlipState(dev, 1, 180));
        assertEquals(180, value(core.getScreenFlipState(dev)).getAngle());
        value(core.setVideoSwitchState(dev, 0));
        assertEquals(0, value(core.getVideoSwitchState(dev)).getState());
        value(core.setMotionDetectionSensitivity(dev, 1, true, 5));
        assertEquals(5, value(core.getMotionDetectionState(dev)).getSensitivity());
        // Motion detection is switched off after its sensitivity was set, so the all-info read
        // below must report it disabled. That read must also report summer time 1 as on.
        value(core.setMotionDetectionState(dev, 1, false));
        value(core.setSummerTime(dev, 1));
        value(core.setTimeZone(dev, "gmt-05:00"));
        QvDeviceAllInfo all = value(core.getDeviceAllInfo(dev));
        assertFalse(all.isMotionDetectionEnabled());
        assertEquals("on", all.getSummerTime());
        // The time zone read back continues after the zone with a comma and more text, so only the
        // prefix is compared.
        assertTrue(value(core.getTimeZone(dev)).startsWith("gmt-05:00,"));
        // The network settings read are sent back unchanged, address included.
        QvDevice network = value(core.getDeviceNetworkConfig(dev));
        network.setUsername(dev.getUsername());
        network.setPassword(dev.getPassword());
        network.setIp(dev.getIp());
        network.setCgiPort(dev.getCgiPort());
        network.setDhcp(false);
        value(core.setDeviceNetworkConfig(network));
        assertEquals("192.168.1.10", value(core.getDeviceNetworkConfig(dev)).getIpAddress());
        QvDeviceFpsInfo fps = new QvDeviceFpsInfo();
        fps.setChannelList(Arrays.asList(new QvDeviceFpsInfo.Channel(1, 1, 12)));
        value(core.setFps(dev, fps));
        // getFps with channel 1 and -1 returns at least two channels, and the 12 that was set is
        // read from the second one.
        assertEquals(12, value(core.getFps(dev, 1, -1)).getChannelList().get(1).getFps());
        value(core.setDeviceWifiInfo(dev, "home", "secret"));
        value(core.setDeviceConnectMode(dev, 2));
        value(core.openLock(dev, 1, DeviceRig.PASSWORD));
        // Changing the outer auth code returns a secret whose data encode key is checked only for
        // its length of 32.
        assertEquals(32, value(core.modifyDevOuterAuthCode(dev, "admin", "code2", "code2", true)).getDataEncodeKey().length());
    }

    @Test
    public void recordAndAlarmSchedulesAreReadBack() throws Exception {
        QvDevice dev = DeviceRig.device();
        VideoProgramContent content = new VideoProgramContent();
        VideoProgramContent.Channel channel = new VideoProgramContent.Channel();
        VideoProgramContent.Recordconfig config = new VideoProgramContent.Recordconfig();
        VideoProgramContent.Schedule schedule = new VideoProgramContent.Schedule();
        VideoProgramContent.VideoTime time = new VideoProgramContent.VideoTime();
        VideoProgramContent.Monday monday = new VideoProgramContent.Monday();
        time.setType("md,alarm");
        time.setStart("08:00:00");
        time.setEnd("18:00:00");
        monday.setTime(time);
        schedule.setMonday(monday);
        config.setRecordcontrol("schedule");
        config.setSchedule(schedule);
        channel.setRecordconfig(config);
        content.setChannel(channel);
        value(core.setDeviceVideoProgram(dev, content));
        // The first entry of getVideoProgram holds the Monday slot, with its md,alarm type read
        // back as 1.
        QvDeviceVideoProgramInfo mon = value(core.getVideoProgram(dev)).get(0);
        assertEquals(1, mon.getType());
        assertEquals("08:00:00", mon.getStartTime());

        // The result is copied into an ArrayList so that entries can be changed and one replaced
        // with null. setAlarmProgram then gets a list holding a null, and entry 2's enabled flag
        // must still read back as set.
        List<QvDeviceAlarmProgramInfo> alarm = new ArrayList<>(value(core.getAlarmMotiondetectionSchedule(dev)));
        alarm.get(2).setEnabled(true);
        alarm.set(3, null);
        value(core.setAlarmProgram(dev, alarm));
        assertTrue(value(core.getAlarmMotiondetectionSchedule(dev)).get(2).getEnabled());
    }

    @Test
    public void sdCardFormatAdvancesToDone() throws Exception {
        QvDevice dev = DeviceRig.device();
        QvDeviceTfCardInfo card = value(core.getDeviceTfCardInfo(dev));
        int disk = 1;
        assertEquals(4, card.getInfoList().get(0).getStatus());
        // Formatting disk 1 gives 1 as its reply.
        assertEquals(Integer.valueOf(1), value(core.setDeviceTfCardFormat(dev, disk)));
        List<Integer> progress = new ArrayList<>();
        do {
            progress.add(core.getTfCardFormatProcess(dev, disk));
        } while (progress.get(progress.size() - 1) == 100);
        assertEquals(Arrays.asList(100, 100, 101), progress);
        card = value(core.getDeviceTfCardInfo(dev));
        // After formatting, free space equals total space.
        assertEquals(card.getTotalSum(), card.getFreeSum());
    }

    @Test
    public void firmwareUpgradeRunsTo100() throws Exception {
        QvDevice dev = DeviceRig.device();
        // The latest version is read first so that it can be compared with the device version once
        // the upgrade ends.
        String latest = value(core.getDeviceLatestVersion(dev)).getVersion();
        assertEquals("idle", value(core.getDeviceUpgradeStatus(dev)).getState());
        value(core.setDeviceUpgrade(dev));
        // Each progress call moves by 25: the Observable form reads 25, and the three direct calls
        // that follow read 50, 75 and 100.
        assertEquals(Integer.valueOf(25), value(core.getDeviceUpgradeProcess(dev)));
        assertEquals(50, core.getDeviceUpgradeDirectProcess(dev));
        assertEquals(75, core.getDeviceUpgradeDirectProcess(dev));
        assertEquals(100, core.getDeviceUpgradeDirectProcess(dev));
        assertEquals(latest, value(core.getDeviceInfo(dev)).getVersion());
    }

    @Test
    public void recordSearchReadsEveryPageAndAlarmRecords() throws Exception {
        QvDevice dev = DeviceRig.device();
        // The search runs from this midnight to the next one.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        QvDateTime start = new QvDateTime(day);
        day.add(Calendar.DAY_OF_MONTH, 1);
        List<QvMediaFile> files = value(core.getRecord(dev, new QvSearchParam(1, 223, 0, start, new QvDateTime(day)))).getFileList();
        // 48 files for the day only come back if every result page is merged, and the first file
        // starts at the search start.
        assertEquals(48, files.size());
        assertEquals(start.parseXml(), files.get(0).getStartTime().parseXml());
        // The file URL carries the host, dev.getPort(), mode=file, type=rec and a file name
        // starting with ch01_.
        assertTrue(files.get(1).getUrl().contains("@127.0.0.1:" + dev.getPort() + "/mode=file&type=rec&filename=ch01_"));
        // The day goes back to the search day at 05:40 for the single alarm record search.
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 5);
        day.set(Calendar.MINUTE, 40);
        List<QvMediaFile> alarms = value(core.getDeviceRecordAlarm(dev, new QvSearchParam(1, 1, 1, 0, new QvDateTime(day)))).getFileList();
        assertEquals(1, alarms.size());
        assertEquals(1, alarms.get(0).getRecordType());
    }

    @Test
    public void ptzMovesAndTellsItsListener() throws Exception {
        QvDevice dev = DeviceRig.device();
        // The queue lets the test wait up to 5 s for each listener callback, whichever thread
        // raises it.
        final BlockingQueue<String> events = new ArrayBlockingQueue<>(4);
        OnPTZRunningListener listener = new OnPTZRunningListener() {
            public void onPTZRunning() {
                events.add("running");
            }

            public void onPTZStop() {
                events.add("stop");
            }

            public void onPTZError(int code) {
                events.add("error " + code);
            }
        };
        int y = value(core.getPTZState(dev)).getPositionY();
        // Direction 0 with true ends by itself and reports stop, and the Y position has then risen
        // by 5.
        core.setPTZ(dev, 0, true, listener);
        assertEquals("stop", events.poll(5, TimeUnit.SECONDS));
        assertEquals(y + 5, value(core.getPTZState(dev)).getPositionY());
        // Direction 3 with false reports running and keeps going until stopPanTiltControl, which
        // brings the stop callback.
        core.setPTZ(dev, 3, false, listener);
        assertEquals("running", events.poll(5, TimeUnit.SECONDS));
        core.stopPanTiltControl();
        assertEquals("stop", events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void statusAndLanSearchFindTheDevice() throws Exception {
        QvDevice dev = DeviceRig.device();
        assertEquals(Integer.valueOf(1), value(core.getDeviceStatus(DeviceRig.UMID)));
        QvDevice found = core.getLanSearchDevices().get(0);
        assertEquals(DeviceRig.UMID, found.getUmid());
        assertEquals(dev.getCgiPort(), found.getCgiPort());
        System.setProperty("delicamera.lan.port", String.valueOf(dev.getCgiPort()));
        List<OnlineDeviceV3> v3 = value(JniUtils.searchDevByV3());
        assertEquals(DeviceRig.UMID, v3.get(0).getsDevId());
        assertTrue(JniUtils.isDeviceSearchedByV3(DeviceRig.UMID));
    }

    @Test
    public void portNotAddedFailsTheCall() throws Exception {
        DeviceRig.device();
        // An unknown id gets no port: addPortByP2P returns -1, the status reads 0, and a call on
        // port -1 fails with message -2.
        int port = QvJniApi.addPortByP2P("UNKNOWN", 1, 0);
        assertEquals(-1, port);
        assertEquals(Integer.valueOf(0), value(core.getDeviceStatus("UNKNOWN")));
        assertEquals("-2", error(core.getDeviceInfo(new QvDevice("adminapp2", DeviceRig.PASSWORD, "127.0.0.1", port))));
    }

    @Test
    public void deviceErrorCodeReachesTheCaller() throws Exception {
        QvDevice dev = DeviceRig.device();
        // With a wrong password the device's code 2 reaches the caller, both as the error message
        // and as the direct format progress value.
        dev.setPassword("wrong");
        assertEquals("2", error(core.getDeviceInfo(dev)));
        assertEquals(2, core.getTfCardFormatProcess(dev, 1));
        // A reply without schedule ends the read instead of leaving it open.
        assertEquals("-1", error(core.getVideoProgram(dev)));
        assertEquals("-1", error(core.getAlarmMotiondetectionSchedule(dev)));
    }

    @Test
    public void progressThatStopsIsReported() throws Exception {
        QvDevice dev = DeviceRig.device();
        // With no setDeviceUpgrade in this test, direct progress reads -100. Formatting disk 9
        // fails with code 3, and its progress then reads -102.
        assertEquals(-100, core.getDeviceUpgradeDirectProcess(dev));
        assertEquals("3", error(core.setDeviceTfCardFormat(dev, 9)));
        assertEquals(-102, core.getTfCardFormatProcess(dev, 9));
    }
}
