// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here.
package com.facebook.ads;

/**
 * An ad that the listener's callbacks are about.
 */
public interface Ad {
}
