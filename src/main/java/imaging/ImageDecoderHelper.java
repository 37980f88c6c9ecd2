package imaging;

import android.graphics.ImageDecoder;

/** Decoder settings for an avatar that is compressed to JPEG and recycled right after. */
public final class ImageDecoderHelper {
    private ImageDecoderHelper() {}

    /** A software bitmap, since hardware bitmaps can't be compressed or recycled like that. */
    public static void configureDecoder(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
