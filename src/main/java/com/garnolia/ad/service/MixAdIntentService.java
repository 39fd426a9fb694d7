package com.garnolia.ad.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/** Fetches the ad configuration; no ad service is reachable here, so it fetches nothing. */
public class MixAdIntentService extends IntentService {
    public MixAdIntentService() {
        super("MixAdIntentService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, MixAdIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
