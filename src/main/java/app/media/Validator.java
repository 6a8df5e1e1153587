package app.media;

import java.util.regex.Pattern;

/**
 * Checks of user input on the account screens: phone number, e-mail and password rule
 * ("密码长度必须大于6位": longer than six characters).
 */
public class Validator {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isPhoneOrEmail(String text) {
        return isPhone(text) || isEmail(text);
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() > 6;
    }
}
