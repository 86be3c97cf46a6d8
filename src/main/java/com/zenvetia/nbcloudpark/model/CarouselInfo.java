/*
 * Holds a single title string, readable only through its getter.
 */
package com.zenvetia.nbcloudpark.model;

public class CarouselInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
