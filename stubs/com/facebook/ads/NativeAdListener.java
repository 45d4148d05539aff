// Stand-in for the ad SDK's native ad callbacks (no ad service can be had here); see README.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
