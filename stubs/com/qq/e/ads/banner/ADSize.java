/* Stand-in for GDT's ad SDK (no registry serves it): banner sizes. */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
