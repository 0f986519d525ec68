/*
 * Holds the server base address that request and image URLs start from.
 */
package com.priderio.influencersadda.util;

public class Globalvariable {


    public static final String BASE_URL = "https://203.0.113.10/";
}
