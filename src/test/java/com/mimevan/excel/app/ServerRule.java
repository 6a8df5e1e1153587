package com.mimevan.excel.app;

import org.junit.rules.ExternalResource;

import apiserver.ApiServer;

/**
 * Starts the replacement API server on 127.0.0.1 for one test and points the app's API host at it.
 */
public class ServerRule extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() {
        server = new ApiServer().start(0);
        System.setProperty("excel.api.host", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }
}
