package com.jh.adapter;

import android.app.Application;

/**
 * Code that runs at app start.
 */
public abstract class BaseAppAdapter {

    /**
     * Called at app start; an adapter whose SDK is set up here fails its loads until this has run.
     */
    public abstract void initApp(Application app);
}
