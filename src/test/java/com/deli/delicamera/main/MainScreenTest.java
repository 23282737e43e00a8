package com.deli.delicamera.main;

import static org.junit.Assert.assertEquals;

import com.taltalia.qvplayer.jni.QvJniApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainRig {

    @Test
    public void loginReachesMainScreenWithTheDeviceReachable() {
        logInWithDevice();
        assertEquals(1, QvJniApi.getDevState(UMID));
    }
}
