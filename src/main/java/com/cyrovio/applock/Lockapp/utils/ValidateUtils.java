/*
 * Checks with Android's built-in email pattern that a string is shaped like an email address,
 * rejecting null.
 */
package com.cyrovio.applock.Lockapp.utils;

import android.util.Patterns;

public class ValidateUtils {
  public static final boolean isEmailFormat(String email) {
  
    if (email == null) {
      return false;
    }
  
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  
  }
}
