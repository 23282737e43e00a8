package com.taltalia.qvfun.publico.util;

public class InputUtils {

    /**
     * The saved account as shown in a field: "" when none is saved.
     */
    public static String formatAccount(String account) {
        return account == null ? "" : account;
    }

    /**
     * Typed text without surrounding or inner spaces.
     */
    public static String normalize(String input) {
        return input.replace(" ", "").trim();
    }
}
