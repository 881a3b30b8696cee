/*
 * Invite data: a text, two register URLs and a list of share backgrounds.
 */
package com.app.bfb.share.entities;

import java.util.List;

public class InviteRegisterUrlInfo {
    public String kl_text;
    public String gzh_register_url;
    public String h5_register_url;
    public List<String> share_bg;
}
