package com.calrario.appsplashLibrary.model.Media;

/**
 * A media item of a media data list, as MediaItemActivity declares it.
 */
public class MediaItem {
}
