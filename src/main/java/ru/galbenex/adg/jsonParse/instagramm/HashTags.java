/*
 * Package-private holder pairing a list of HashTag entries with a position.
 */
package ru.galbenex.adg.jsonParse.instagramm;

import java.util.ArrayList;

public class HashTags {
    ArrayList<HashTag> hashTag;
    long position;
}
