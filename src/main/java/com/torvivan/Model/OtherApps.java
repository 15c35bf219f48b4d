/*
 * A name and a store link for one other-apps cell; both fields have only getters.
 */
package com.torvivan.Model;

/** One app of the other-apps grid, as the database and the cache hold it. */
public class OtherApps {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
