/*
 * Adds no behaviour to the support library's FileProvider.
 */
package com.evnelia.maker.cutter;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
