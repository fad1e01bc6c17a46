/*
 * Wraps the app's default SharedPreferences with one getter and one setter per fixed key, mostly
 * for per-user text values, flags, location and language, plus a single boolean and a locale
 * switch. Each setter opens an editor, writes its one key and commits, so the value is written
 * before the call returns. Each getter reads the same key and falls back to an empty string, to
 * "0" for the login, PIN-set and PIN keys, or to false for the boolean. Instances cache nothing,
 * so several instances over the same context see each other's writes. clear wipes the whole
 * default file at once.
 */
package com.app.sesapay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class PreferenceUtils {

    /**
     * The default preferences file for the given context; every accessor reads or writes through
     * it.
     */
    SharedPreferences preferences;
    /**
     * Kept only so that LanguageToLoad can reach the resources it updates.
     */
    Context context;

    /**
     * Binds to the app-wide default preferences file, which is separate from the named file used
     * by Sharedprefrences, so keys written here are not visible there.
     */
    public PreferenceUtils(Context context){

        preferences= PreferenceManager.getDefaultSharedPreferences(context);
        this.context=context;

    }

    /**
     * Sets the language code as the JVM default locale and also pushes it into this context's
     * resources, so later resource lookups through that context resolve in that language.
     */
    public void LanguageToLoad(String language)
    {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // updating locale
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }

    //store and retrieve userid

    public void setUserId(String userId)
    {
        // commit writes synchronously, and its boolean success result is ignored, so a failed
        // write goes unnoticed; every setter below follows the same pattern.
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userId", userId);
        edit.commit();

    }

    public String getUserId()
    {
        // An empty string means no user id is stored, which is also the state after clear.
        return preferences.getString("userId","");
    }

    public void setFirstName(String firstname)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userFirstName", firstname);
        edit.commit();

    }

    public String getFirstName()
    {
        return preferences.getString("userFirstName","");
    }


    public void setLastName(String lastname)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userLastName", lastname);
        edit.commit();

    }

    public String getLastName()
    {
        return preferences.getString("userLastName","");
    }

    public void setIsLogin(String loginFlag)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userLogin", loginFlag);
        edit.commit();

    }

    public String getIsLogin()
    {
        // The login state is a string flag, not a boolean: "0" comes back until a value is set and
        // again after clear, so callers compare text.
        return preferences.getString("userLogin","0");
    }
    public void setIsPinSet(String pinFlag)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userPinSet", pinFlag);
        edit.commit();

    }

    public String getIsPinSet()
    {
        return preferences.getString("userPinSet","0");
    }

    /**
     * An unset PIN reads as "0", so by value alone it cannot be told apart from a stored "0".
     */
    public String getPin()
    {
        return preferences.getString("userPin","0");
    }

    public void setPin(String pin)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userPin", pin);
        edit.commit();

    }

    //clear all preference
    public void clear() {

        // Removes every key in the default file, including the login and PIN flags, so afterwards
        // every getter here returns its default.
        SharedPreferences.Editor edit=preferences.edit();
        edit.clear();
        edit.commit();
    }

    public void setEmail(String email)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userEmail", email);
        edit.commit();

    }

    public String getEmail()
    {
        return preferences.getString("userEmail","");
    }

    public void setMobileNo(String mobile)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userMobileNo", mobile);
        edit.commit();

    }

    public String getMobileNo()
    {
        return preferences.getString("userMobileNo","");
    }

    public void setIdenNo(String idenno)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userIdenNo", idenno);
        edit.commit();

    }

    public String getIdenNo()
    {
        return preferences.getString("userIdenNo","");
    }

    public void setGender(String gender)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userGender", gender);
        edit.commit();

    }

    public String getGender()
    {
        return preferences.getString("userGender","");
    }

    public void setProfilePic(String image)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userProfilePic", image);
        edit.commit();

    }

    public String getProfilePic()
    {
        return preferences.getString("userProfilePic","");
    }

    public void setDocumentURL(String image)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userDocument", image);
        edit.commit();

    }

    public String getDocumentURL()
    {
        return preferences.getString("userDocument","");
    }

    public void setCountry(String country)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userCountry", country);
        edit.commit();

    }

    public String getCountry()
    {
        return preferences.getString("userCountry","");
    }

    /**
     * Stored as text; an empty string from getLat means unset, independent of the fixed coordinate
     * strings in AppConstants.
     */
    public void setLat(String lat)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userLat", lat);
        edit.commit();

    }

    public String getLat()
    {
        return preferences.getString("userLat","");
    }

    public void setLon(String lon)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userLon", lon);
        edit.commit();

    }

    public String getLon()
    {
        return preferences.getString("userLon","");
    }

    public void setLastID(String lastID)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userLastID", lastID);
        edit.commit();

    }

    public String getLastID()
    {
        return preferences.getString("userLastID","");
    }




    public void setProfileKey(String profileKey)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userprofile-key", profileKey);
        edit.commit();

    }

    public String getProfileKey()
    {
        return preferences.getString("userprofile-key","");
    }


    /**
     * The only boolean entry in this class; when unset it reads as false.
     */
    public void setIsOpen(boolean isOpen)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putBoolean("DB_OPEN", isOpen);
        edit.commit();

    }

    public boolean getIsOpen()
    {
        return preferences.getBoolean("DB_OPEN",false);
    }

    public void setCityID(String cityID)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userCityID", cityID);
        edit.commit();

    }

    public String getCityID()
    {
        return preferences.getString("userCityID","");
    }

  /**
   * Stored under its own key, separate from the one setGender uses, so the two values never
   * overwrite each other.
   */
  public void setCustomerGender(String customerGenger)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("userCustomerGender", customerGenger);
        edit.commit();

    }

    public String getCustomerGender()
    {
        return preferences.getString("userCustomerGender","");
    }

    public void setCountryLang(String lang)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("CountryLang", lang);
        edit.commit();

    }

    public String getCountryLang()
    {
        return preferences.getString("CountryLang","");
    }

    /**
     * Kept as plain text until it is overwritten or cleared.
     */
    public void setOTP(String otp)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("OTP", otp);
        edit.commit();

    }

    public String getOTP()
    {
        return preferences.getString("OTP","");
    }
    public void setNICNo(String nic)
    {
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("NICNo", nic);
        edit.commit();

    }

    public String getNICNo()
    {
        return preferences.getString("NICNo","");
    }

}
