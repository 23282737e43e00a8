package com.taltalia.qvfun.publico.util;

import com.deli.delicamera.R;
import com.velvelix.mvpart.mvp.BaseView;

public class InputValidator {

    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /**
     * A share invitation link (ShareMoreActivity shows it, ShareAcceptActivity accepts it): an
     * http(s) URL whose query names the device, its owner and the invitation code.
     */
    public static boolean isShareUrl(String text) {
        android.net.Uri url = text == null ? null : android.net.Uri.parse(text);
        return url != null && url.isHierarchical() && ("https".equals(url.getScheme()) || "http".equals(url.getScheme()))
                && url.getQueryParameter("device-id") != null && url.getQueryParameter("owner-id") != null
                && url.getQueryParameter("invite-code") != null;
    }

    /**
     * A password has at least 6 characters; otherwise the view shows why and false is returned.
     */
    public static boolean checkPassword(String password, BaseView view) {
        if (password == null || password.length() < 6) {
            view.showMessage(R.string.key_login_password_6_character);
            return false;
        }
        return true;
    }

    public static boolean isValidUsername(String userName) {
        return userName.matches("[A-Za-z0-9_]+");
    }

    public static boolean isEmailValid(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
