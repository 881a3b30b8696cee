/*
 * Holds one string field, codeToken, and nothing else.
 */
package com.app.bfb.register_login.entities;

public class SMSCodeInfo {
    public String codeToken;
}
