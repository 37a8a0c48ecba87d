/*
 * Package-private data holder: name, id and media_count, no accessors.
 */
package ru.galbenex.adg.jsonParse.instagramm;

public class HashTag {
    String name;
    long id;
    long media_count;

}
