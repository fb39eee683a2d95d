// Stand-in for the EZVIZ cloud-camera SDK's bean of the signed-in cloud account.
package com.videogo.openapi.bean;

public class EZUserInfo {
    private final String username;

    public EZUserInfo(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
