// Stand-in for the SVGA player's playback callback: SVGAImageView reports each played frame
// (onStep) and the end of playback (onFinished). onPause/onRepeat are part of the contract the
// app implements; this stand-in plays once and never pauses, so it does not call them.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
