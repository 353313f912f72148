package pl.aprilapps.easyphotopicker;

/**
 * Stand-in for EasyImage's MediaSource: where picked images came from.
 */
public enum MediaSource {
    GALLERY,
    CAMERA_IMAGE
}
