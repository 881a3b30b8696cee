package com.app.bfb.base.entities;

import java.util.List;

/**
 * Backup API domains: detection addresses that tell whether the list can be used, and the domains
 * to move to. An addr is host[:port] without scheme.
 */
public class BackupDomainInfo {
    public List<BackupDomainItem> detections;
    public List<BackupDomainItem> domains;

    public static class BackupDomainItem {
        public String addr;
        public boolean enable;

        public boolean isEnable() {
            return enable;
        }
    }
}
