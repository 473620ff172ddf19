// Stand-in for the Umeng share/sign-in SDK (not served here): one share-board entry, naming
// its platform.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Only the platform is kept here; Umeng's SnsPlatform also carries the board entry's keyword,
 * label and icon.
 */
public class SnsPlatform {

    public SHARE_MEDIA mPlatform;
}
