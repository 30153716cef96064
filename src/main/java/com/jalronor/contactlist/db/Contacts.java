package com.jalronor.contactlist.db;

/**
 * A contact of the local database: the name to show for a number, and its photo's uri.
 */
public class Contacts {
    private String name;
    private String uri;

    public Contacts() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
