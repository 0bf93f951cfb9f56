// Stand-in for Glide's RequestOptions: accepts transformations (a) for chaining.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Transformation;

public class RequestOptions {
    public RequestOptions a(Transformation[] transformations) { return this; }
}
