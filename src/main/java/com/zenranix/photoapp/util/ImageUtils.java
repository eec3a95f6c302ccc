/*
 * Loads a picture file downscaled by a power-of-two factor chosen from its stored size, which
 * keeps the decoded bitmap near the requested size.
 */
package com.zenranix.photoapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils
{
    /**
     * Decodifica la imagen submuestreada por la mayor potencia de dos que deja ambos lados al
     * menos del tamaño pedido. Por ejemplo, 2000x1200 pedida a 512x512 se decodifica a 1000x600.
     */
    public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the stored width and height; no pixels are decoded on this pass.
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = 1;
        // Tests the next factor before taking it, so neither side falls below the request. The
        // factor stays 1 when the picture is already small.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight)
            options.inSampleSize *= 2;

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
