// Stand-in for the voice engine's manager: keeps the context that the engine works in.
package com.alvivan.voiceengine.mgr;

import android.content.Context;

public class AlviVanManager {
    private static Context context;

    public static void Init(Context context) {
        AlviVanManager.context = context;
    }

    public static void Uninit() {
        context = null;
    }

    public static Context getContext() {
        return context;
    }
}
