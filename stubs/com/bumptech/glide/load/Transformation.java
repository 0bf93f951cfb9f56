// Stand-in for Glide's Transformation: a marker for image transformations handed to RequestOptions.
package com.bumptech.glide.load;

public interface Transformation {
}
