// Stand-in for one of Glide's bitmap transformations (n): a Transformation with no effect here.
package com.bumptech.glide.load.c.a;

import com.bumptech.glide.load.Transformation;

public class n implements Transformation {
}
