package cn.com.ralvonix.homes.utils;

import java.util.regex.Pattern;

/**
 * Checks of user input against fixed patterns.
 */
public class MatchString {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * True for an address such as "name@mail.example"; null or empty gives false.
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
