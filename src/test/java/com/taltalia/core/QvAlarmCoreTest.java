package com.taltalia.core;

import static org.junit.Assert.assertEquals;

import com.deli.delicamera.standin.AlarmStandIn;
import com.deli.delicamera.standin.CloudStandIn;
import com.taltalia.publico.common.SDKVariates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QvAlarmCoreTest {

    @Test
    public void alarmServerLoginFollowsTheUserLoginAndLogsOut() throws Exception {
        CloudRig.start();
        QvAlarmCore alarm = QvAlarmCore.getInstance();
        alarm.initParams("push-cid", 0, 1, "oem", "uuid", "en");
        CloudRig.login("kim", null);
        assertEquals(0, (int) DeviceRig.value(alarm.loginAlarm()));
        assertEquals(0, (int) DeviceRig.value(alarm.alarmServerLogout(SDKVariates.ALARM_CLIENT_ID, "kim")));
    }

    @Test
    public void pushSwitchRecordStateAndTestAlarmGiveTheirResults() throws Exception {
        CloudRig.start();
        QvAlarmCore alarm = QvAlarmCore.getInstance();
        alarm.initParams("push-cid", 0, 1, "oem", "uuid", "en");
        CloudRig.login("lee", null);
        CloudRig.CLOUD.addDevice("AL0001", "code");
        // AL0001's owner is set to lee's account id, so the alarm calls for it come from the
        // owner. AL0002 is never added, so its query fails and the error message is the text of
        // NO_DEVICE.
        CloudRig.CLOUD.device("AL0001").owner = CloudRig.CLOUD.account("lee").id;
        assertEquals(1, (int) DeviceRig.value(alarm.queryAlarmSettings("AL0001")));
        // The query reads 1 before setAlarmPush with 0 and reads 0 after it, which shows the push
        // switch is stored and read back.
        assertEquals(0, (int) DeviceRig.value(alarm.setAlarmPush("AL0001", 0)));
        assertEquals(0, (int) DeviceRig.value(alarm.queryAlarmSettings("AL0001")));
        assertEquals(String.valueOf(CloudStandIn.NO_DEVICE), DeviceRig.error(alarm.queryAlarmSettings("AL0002")));
        assertEquals(0, (int) DeviceRig.value(alarm.alarmSetRecordState(0, new ArrayList<>())));

        assertEquals(0, (int) DeviceRig.value(alarm.alarmSendTestMessage("AL0001", "2026-05-01 08:30:00", 0, 2)));
        AlarmStandIn.Record r = CloudRig.CLOUD.alarms.record(1);
        assertEquals("AL0001", r.devid);
        assertEquals(2, r.event);
        assertEquals("2026-05-01 08:30:00", r.time);
        assertEquals(String.valueOf(CloudStandIn.NO_DEVICE), DeviceRig.error(alarm.alarmSendTestMessage("AL0009", "2026-05-01 08:30:00", 0, 2)));
    }
}
