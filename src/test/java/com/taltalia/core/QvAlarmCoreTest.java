package com.taltalia.core;

import static org.junit.Assert.assertEquals;

import com.taltalia.publico.common.SDKVariates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
