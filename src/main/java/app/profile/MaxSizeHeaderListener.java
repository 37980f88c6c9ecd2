/*
 * Header callback for ImageDecoder that shrinks the decode target proportionally when the image's
 * longer side exceeds maxDimension. Images within the limit keep their natural size. The decoder
 * is then passed to ImageDecoderHelper for further configuration.
 */
package app.profile;

import android.graphics.ImageDecoder;

import com.dranolio.diary.ui.profile.ProfileEditActivity;

import imaging.ImageDecoderHelper;

/**
 * Scales the decoded image down so that its longer side is at most {@code maxDimension}.
 */
public final class MaxSizeHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int maxDimension;

    public MaxSizeHeaderListener(int maxDimension) {
        this.maxDimension = maxDimension;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info,
                                      ImageDecoder.Source source) {
        int i = ProfileEditActivity.ZERO;
        int width = info.getSize().getWidth();
        int height = info.getSize().getHeight();
        int maxSide = Math.max(width, height);
        if (maxSide > maxDimension) {
            // The ratio keeps the aspect. For 2048x1536 with a limit of 512, the scale is 0.25 and
            // the target is 512x384, with the int casts truncating any fractions.
            float scale = maxDimension / (float) maxSide;
            decoder.setTargetSize((int) (width * scale), (int) (height * scale));
        }
        ImageDecoderHelper.configureDecoder(decoder);
    }
}
