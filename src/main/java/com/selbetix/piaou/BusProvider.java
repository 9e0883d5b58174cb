package com.selbetix.piaou;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.selbetix.piaou.utils.L;

/**
 * <h3>描述</h3>
 * 事件总线管理类
 * <p>
 */

public class BusProvider {
    private static volatile Bus bus;

    private BusProvider() {
    }

    /**
     * Created lazily on first use. ThreadEnforcer.ANY allows posting from any thread.
     */
    private static Bus getBus(){
        if(null ==  bus){
            synchronized (BusProvider.class){
                if(null == bus){
                    bus = new Bus(ThreadEnforcer.ANY);
                }
            }
        }
        return bus;
    }
    /**
     * Null events are ignored, and any Throwable from subscribers is caught, so post never throws.
     */
    public static void post(Object object){
        if(null == object){
            return;
        }
        try {
            getBus().post(object);
            L.d("Bus:Post Event " + object.getClass().getSimpleName());
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    public static void register(Object object){
        getBus().register(object);
    }

    public static void unregister(Object object){
        getBus().unregister(object);
    }
}
