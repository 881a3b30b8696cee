// Stand-in for Octopus's (ZY) SDK: the kind of a material URL (the key of its material pairs).
package com.octopus.ad.internal;

public enum j {
    VIDEO
}
