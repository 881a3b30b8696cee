/*
 * No members are declared, so it carries no data.
 */
package com.app.bfb.user_setting.entities;

public class TjrInfo {
}
