// Stand-in for the youth Banner 1.x (not served by any registry here): loads one banner image into its page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public abstract class ImageLoader implements Serializable {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) { return new ImageView(context); }
}
