package com.mimevan.excel.app;

import androidx.core.content.FileProvider;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.Map;

import apiserver.ApiServer;

/**
 * Starts the replacement API server on 127.0.0.1 for one test and points the app's API host at it.
 */
public class ServerRule extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() throws Exception {
        // FileProvider keeps its roots in a static map, but each Robolectric test has its own data directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = new ApiServer().start(0);
        System.setProperty("excel.api.host", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }
}
