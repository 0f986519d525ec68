/*
 * Starts FcmInstanceIdService through Robolectric's service controller, calling create and then
 * startCommand with flags 0 and start id 1. It then checks that exactly one message was logged
 * under the tag fcm_token and that it equals the token FirebaseInstanceId.getInstance().getToken()
 * returns.
 */
package com.priderio.influencersadda;

import com.google.firebase.iid.FirebaseInstanceId;
import com.priderio.influencersadda.service.FcmInstanceIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void theTokenServiceLogsTheDevicesToken() {
        Robolectric.buildService(FcmInstanceIdService.class).create().startCommand(0, 1);
        assertEquals(1, ShadowLog.getLogsForTag("fcm_token").size());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("fcm_token").get(0).msg);
    }
}
