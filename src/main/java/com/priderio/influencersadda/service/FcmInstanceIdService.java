/*
 * Logs the new Firebase instance ID token under the "fcm_token" tag each time the token is
 * refreshed.
 */
package com.priderio.influencersadda.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        String refreshToken= FirebaseInstanceId.getInstance().getToken();

        Log.d("fcm_token",refreshToken);
    }
}
