// Stand-in for StartApp's ad base class, which no registry serves.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
