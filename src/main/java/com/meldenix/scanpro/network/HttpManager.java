/*
 * A lazily created singleton that hands out service interfaces built by MiaoHttpManager. request()
 * binds HttpServices to urlServer with the flag true, and requestPassport() binds PassportServices
 * to urlPassport with false.
 */
package com.meldenix.scanpro.network;

import com.meldenix.scanpro.network.core.MiaoHttpManager;

public class HttpManager {
    private HttpManager() {

    }

    /**
     * The holder class is only initialised on the first getInstance call, and JVM class
     * initialisation runs once, so a single HttpManager is built.
     */
    private static class SingletonHolder {
        protected static final HttpManager instance = new HttpManager();
    }

    public static HttpManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * create is called again on each invocation; nothing is cached in this class.
     */
    public HttpServices request() {
        return MiaoHttpManager.getInstance().create(HttpServices.class, MiaoHttpManager.getInstance().urlServer, true);
    }

    public PassportServices requestPassport() {
        return MiaoHttpManager.getInstance().create(PassportServices.class, MiaoHttpManager.getInstance().urlPassport, false);
    }
}
