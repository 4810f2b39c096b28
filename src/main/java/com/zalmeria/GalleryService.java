/*
 * Declares the gallery service as a GService with no behavior of its own.
 */
package com.zalmeria;

import com.selrorix.GService;

public class GalleryService extends GService {

}
