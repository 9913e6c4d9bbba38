/*
 * A class with no fields or methods, holding only the implicit default constructor.
 */
package com.belriro.gwy.download;

public class PolyvIdDownloaderManager  {
}
