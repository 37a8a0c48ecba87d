/*
 * Subclasses FileProvider without adding behaviour, giving the app its own provider class.
 */
package ru.galbenex.adg.Helpers;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
