package pl.aprilapps.easyphotopicker;

/**
 * Stand-in for EasyImage's DefaultCallback: receives the picked images; a failure to read them
 * does nothing unless onImagePickerError is overridden.
 */
public abstract class DefaultCallback {

    public abstract void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource mediaSource);

    public void onImagePickerError(Throwable error, MediaSource source) {
    }
}
