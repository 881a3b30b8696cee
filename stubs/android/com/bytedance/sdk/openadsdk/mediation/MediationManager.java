// Stand-in for CSJ's (TT) SDK: the mediation (GroMore) view of a loaded ad: its best eCPM.
package com.bytedance.sdk.openadsdk.mediation;

public class MediationManager {
    private final String ecpm;

    public MediationManager(String ecpm) {
        this.ecpm = ecpm;
    }

    public EcpmInfo getBestEcpm() {
        return new EcpmInfo();
    }

    public class EcpmInfo {
        public String getEcpm() {
            return ecpm;
        }
    }
}
