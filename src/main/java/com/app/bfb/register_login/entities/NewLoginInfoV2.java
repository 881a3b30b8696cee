package com.app.bfb.register_login.entities;

public class NewLoginInfoV2 {
}
