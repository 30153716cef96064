package com.jalronor.contactlist;

import com.jalronor.contactlist.utils.Constants;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.URI;

import server.AppServer;

/**
 * Runs the server stand-in at the address that the build sets for each test, and puts the
 * address setting back after it.
 */
public class Server extends ExternalResource {
    public static final String ADDRESS = Constants.getServerUrl();
    public AppServer app;

    @Override
    protected void before() throws IOException {
        app = new AppServer(URI.create(ADDRESS).getPort());
    }

    @Override
    protected void after() {
        app.stop();
        System.setProperty("contactlist.server", ADDRESS);
    }
}
