/*
 * Base class for started background services. It supplies the onBind that Service requires and
 * returns null, so subclasses only handle start commands.
 */
package com.selbetix.piaou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应用内后台服务的基类。服务都用 startService 启动、做完自己 stopSelf，不提供绑定。
 */
public abstract class AbsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means bindService gets no interface, so callers must use startService.
        return null;
    }
}
