package com.mirolio.strom.mobile.app.crayonpedia.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UsernameValidator {

    private Pattern pattern;
    private Matcher matcher;
    /**
     * Because of the star, an empty string matches.
     */
    private static final String USERNAME_PATTERN = "^[a-zA-Z0-9_]*$";

    public UsernameValidator(){
        pattern = Pattern.compile(USERNAME_PATTERN);
    }

    /**
     * Validate username with regular expression
     * @param hex the username to check
     * @return true if it contains only letters, digits and underscores, false otherwise
     */
    public boolean validate(final String hex){
        // matches() requires the whole string to fit the pattern, not just a part of it.
        matcher = pattern.matcher(hex);
        return matcher.matches();
    }
}
