// Stand-in for the ad SDK's Ad type (no ad service can be had here); see README.
package com.facebook.ads;

public interface Ad {
}
