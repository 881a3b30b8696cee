/*
 * Holds a user with id, names and mobile, plus token, message and codeToken strings.
 */
package com.app.bfb.register_login.entities;

public class SMSCodeInfoV2 {
    public User user;
    public String token;
    public String message;
    public String codeToken;

    public static class User {
        public String id;
        public String ddusername;
        public String webname;
        public String mobile;
    }
}
