// Stand-in for MobTech MobPush (com.mob.pushsdk): a pass-through (custom) message.
package com.mob.pushsdk;

public class MobPushCustomMessage {
    private final String content;

    public MobPushCustomMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
