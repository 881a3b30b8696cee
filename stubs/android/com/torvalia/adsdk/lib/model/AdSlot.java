// Stand-in for the FW (PtgAdSdk) ad SDK: what a load asks for: the slot id.
package com.torvalia.adsdk.lib.model;

public class AdSlot {
    private final String ptgSlotId;

    private AdSlot(String ptgSlotId) {
        this.ptgSlotId = ptgSlotId;
    }

    public String getPtgSlotId() {
        return ptgSlotId;
    }

    /** The placeholder loads give a slot no ad type of its own. */
    public int getAdType() {
        return 0;
    }

    public boolean isSelfRender() {
        return false;
    }

    public static class Builder {
        private String ptgSlotId;

        public Builder setPtgSlotId(String ptgSlotId) {
            this.ptgSlotId = ptgSlotId;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(ptgSlotId);
        }
    }
}
