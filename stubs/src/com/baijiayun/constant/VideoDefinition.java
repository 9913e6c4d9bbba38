// Stand-in for the Baijiayun SDK (no registry serves it): video definitions a download may prefer.
package com.baijiayun.constant;

public enum VideoDefinition {
    SD, HD, SHD, _720P, _1080P
}
