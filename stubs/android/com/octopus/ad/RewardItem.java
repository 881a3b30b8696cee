// Stand-in for Octopus's (ZY) SDK: the reward a finished rewarded video grants.
package com.octopus.ad;

public class RewardItem {
    RewardItem() {
    }
}
