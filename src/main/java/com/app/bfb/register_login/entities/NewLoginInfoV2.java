package com.app.bfb.register_login.entities;

/**
 * The login data of the phone login and the platform binding: the same as NewLoginInfo.
 */
public class NewLoginInfoV2 extends NewLoginInfo {
}
