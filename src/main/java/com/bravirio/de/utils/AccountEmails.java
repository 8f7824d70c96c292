/*
 * Collects email-style account names from the device for display or selection. getGmailAccounts
 * runs every account name through isValidEmail, skips names already in the list, and puts names
 * matching the Gmail pattern ahead of the others.
 */
package com.bravirio.de.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import app.chat.inject.AppHelpers.Helpers;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountEmails
{

    private final static String TAG = "com.bravirio.de.utils.l";

    public static ArrayList<String> getGmailAccounts(Context context)
    {
        Account[] accounts = AccountManager.get(context).getAccounts();

        ArrayList<String> emails2 = new ArrayList<>();

        for(Account account: accounts)
        {
            String email = account.name;
            String masterPart = "^[^@].*@gmail.com$";
            Pattern patternt = Pattern.compile(masterPart);
            Matcher m = patternt.matcher(email);
            if(isValidEmail(email))
            {
                if (!emails2.contains(email))
                {
                    // Gmail accounts go to the front of the list
                    if(m.matches())
                    {
                        emails2.add(0, email.trim());
                    }
                    else
                    {
                        emails2.add(email.trim());
                    }
                }
            }
        }

        return emails2;
    }

    public static boolean isValidEmail(String emailToValidate)
    {
        if(!TextUtils.isEmpty(emailToValidate))
        {
            boolean notValid;
            if(TextUtils.isEmpty(emailToValidate))
            {
                notValid = true;
            }
            else
            {
                String[] parts = emailToValidate.split("@");
                parts[0] = parts[0].replaceAll("[A-Za-z0-9\\_\\-\\.]", "");
                notValid = Helpers.isNotBlank(parts[0]);
            }

            if(!notValid)
            {
                if(!Helpers.isBlank(emailToValidate))
                {
                    // Names that pass the character check must still match the platform's general
                    // email pattern.
                    return Patterns.EMAIL_ADDRESS.matcher(emailToValidate).matches();
                }
            }
        }
        return false;
    }
}
