/*
 * Login response shape: the access token and the signed-in user's id, names and mobile, nested
 * under original.
 */
package com.app.bfb.register_login.entities;

public class NewLoginInfo {
    public Original original;

    public static class Original {
        public String access_token;
        public User user;
    }

    public static class User {
        public String id;
        public String ddusername;
        public String webname;
        public String mobile;
    }
}
