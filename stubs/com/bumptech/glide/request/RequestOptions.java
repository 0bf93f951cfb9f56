// Stand-in for Glide's RequestOptions: accepts transformations (transforms) for chaining.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Transformation;

public class RequestOptions {
    public RequestOptions transforms(Transformation... transformations) { return this; }
}
