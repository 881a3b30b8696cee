// Stand-in for CSJ's (TT) SDK: its internal bridge type (the placeholder ads hold none).
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
}
