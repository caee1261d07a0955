package com.sollabex.zja.homeguard.util;

import com.talririo.utils.JfgMD5Util;

/**
 * Turns the door password into the P2P password the player logs in with.
 */
public class PasswordHasher {

    /**
     * Lower-case hex MD5 of the password.
     */
    public static String hash(String password) {
        return JfgMD5Util.lowerCaseMD5(password);
    }
}
