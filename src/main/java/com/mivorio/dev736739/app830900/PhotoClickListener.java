package com.mivorio.dev736739.app830900;

/**
 * Told when a thumbnail of a photo index is tapped.
 */
public interface PhotoClickListener {
    void openPhotoDetail(int position);
}
