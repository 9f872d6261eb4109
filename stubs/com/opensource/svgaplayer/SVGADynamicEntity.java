// Stand-in for the SVGA player's dynamic-content holder (replacement texts/images for named
// layers). Nothing is rendered by this stand-in, so it holds no content; the app only creates
// one and passes it to SVGAImageView.setVideoItem.
package com.opensource.svgaplayer;

public class SVGADynamicEntity {

    public SVGADynamicEntity() {
    }
}
