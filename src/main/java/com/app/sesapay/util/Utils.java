/*
 * Groups static Android helpers: one shared spinner dialog, email and connectivity checks, asset
 * JSON loading, time-slot generation, date and time formatting, crash-report writing, and lookups
 * of device id, IP address and country. Helpers that need a Context take it as an argument, except
 * LanguageToLoad. Two pieces of static state link calls. The progress dialog is replaced by
 * showProgress and dismissed by hideProgress. A Context is set only by the constructor and read
 * only by LanguageToLoad, so an instance must be created before that method is used. IP lookup
 * tries the Wi-Fi manager first, then falls back to enumerating network interfaces.
 */
package com.app.sesapay.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    public static NotificationManager notifManager;
    /**
     * Set only by the constructor; it stays null until a Utils instance has been created.
     */
    private static Context context;


    public Utils(Context context) {
        Utils.context = context;
    }

    /**
     * The one dialog shared by showProgress and hideProgress; at most one is referenced at a time.
     */
    private static ProgressDialog mProgressDialog;

    public static void showProgress(String name, Context context) {
        // Any previous dialog is dismissed and its reference dropped first, so the null check
        // always passes and a new dialog is shown on every call, with only one on screen.
        hideProgress();
        mProgressDialog = null;
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(name);
            mProgressDialog.setCancelable(false);
            // Touching outside the dialog still cancels it, even though the line above turns off
            // cancelling.
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.show();
        }
    }

    /**
     * Only a dialog that is still showing is dismissed and dropped; a reference to one the user
     * already closed stays until showProgress discards it.
     */
    public static void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    /**
     * Requires the whole string to match: a local part of letters, digits, underscores and hyphens
     * in dot-separated runs, then @, then dot-separated letter-or-digit labels that end in a label
     * of two or more letters. For example, a domain of xy.org passes but my-host.org fails,
     * because labels after the @ allow no hyphen.
     */
    public static boolean isValidEmail(String email) {
        String pattern;
        pattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern mPattern = Pattern.compile(pattern);
        Matcher matcher = mPattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network gives false, as does one that exists but is not connected.
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Reads the whole countries.json asset as UTF-8 text, sizing the buffer from available() and
     * filling it with one read; on IOException it prints the trace and returns null.
     */
    public static String loadCountryFromAsset(Activity activity) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("countries.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Same read as loadCountryFromAsset, for the country_lat_long.json asset; returns null on
     * IOException.
     */
    public static String loadCountryLatLongFromAsset(Activity activity) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("country_lat_long.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Lists slot start times, formatted as kk:mm, between two timestamps in the "EEE, d MMM yyyy,
     * HH:mm" form. The start is rounded up to a multiple of gaptime and then stepped by gaptime
     * while the end is strictly after it. For example, start 10:10, end 11:30 and gap 30 give
     * 10:30 and 11:00; the next step lands on 11:30, which is not before the end, so the loop
     * stops. If either timestamp fails to parse, the list comes back empty.
     */
    public static ArrayList<String> diaplaySlots(String start, String end,
                                                 int gaptime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "EEE, d MMM yyyy, HH:mm");

        Calendar cal = null;
        Calendar endcal = null;
        ArrayList<String> items = new ArrayList<String>();
        try {
            cal = Calendar.getInstance();
            cal.setTime(dateFormat.parse(start));

            // The start rounds up to the next multiple of the gap. Worked example with a gap of 30:
            // 10:10 rounds up to 10:30, and 10:40 rounds up to 11:00; with a gap of 15, 10:20
            // rounds up to 10:30.
            if (cal.get(Calendar.MINUTE) < gaptime) {
                cal.set(Calendar.MINUTE, gaptime);

            } else {
                // set the minutes to the next multiple of the gap time (60 rolls over to the next hour)
                cal.set(Calendar.MINUTE, (cal.get(Calendar.MINUTE) / gaptime + 1) * gaptime);
            }

            endcal = Calendar.getInstance();
            endcal.setTime(dateFormat.parse(end));

            // kk is the 1-24 hour field, so a slot at midnight prints as 24:00 rather than 00:00.
            SimpleDateFormat output = new SimpleDateFormat("kk:mm");
            SimpleDateFormat dateformat = new SimpleDateFormat(", dd/MM/yy");
            // A slot is listed whenever it starts strictly before the end, even if start plus gap
            // runs past it: with an end of 11:20, the 11:00 slot is still listed.
            while (endcal.after(cal)) {

                String newDateStr = output.format(cal.getTime());

                String newDateStr1 = dateformat.format(cal.getTime());

                cal.add(Calendar.MINUTE, gaptime);
                String newDateStr2 = output.format(cal.getTime());

                items.add(newDateStr);
                Log.d("DATE", newDateStr);

            }

        } catch (ParseException e1) {
        }
        return items;

    }

    /**
     * Appends a plain-text report to a file at the root of external storage. The report holds the
     * time, the throwable and thread, each stack frame, then only the direct cause and its frames.
     * The parameters match those of an uncaught-exception handler. The file is opened in append
     * mode, so reports pile up, and any IOException is swallowed.
     */
    public static void writeExceptionToFile(Thread thread, Throwable ex) {
        String dateTimeStr = DateFormat.getDateTimeInstance().format(new Date());
        StringBuffer crashReport = new StringBuffer();
        StackTraceElement[] arr = ex.getStackTrace();
        String report = ex.toString();
        String thName = thread.toString();

        crashReport.append("Time :" + dateTimeStr + "\n");
        crashReport.append(report + "\n" + thName);
        crashReport.append("\n\n");
        for (int i = 0; i < arr.length; i++) {
            crashReport.append("    " + arr[i].toString() + "\n");
        }
        crashReport.append("\n");
        crashReport.append("--------- Reason ---------\n");
        Throwable cause = ex.getCause();
        if (cause != null) {
            crashReport.append(cause.toString() + "\n\n");
            arr = cause.getStackTrace();
            for (int i = 0; i < arr.length; i++) {
                crashReport.append("    " + arr[i].toString() + "\n");
            }
        }
        crashReport.append("--------------End-----------------\n\n");

        try {
            File file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/PapeoAppCrashReport.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileoutputStream = new FileOutputStream(file, true)) {
                fileoutputStream.write(crashReport.toString().getBytes());
            }

        } catch (IOException e) {

        }
    }

    public static String getCurrentTimeStamp() {
        // Milliseconds since the epoch, as a decimal string.
        return Long.toString(Calendar.getInstance().getTimeInMillis());

    }

    /**
     * Returns the current time formatted as hh:mm:ss.
     */
    public static String CurrentTime() {
        Date date = new Date();
        // hh is the 12-hour field with no AM/PM marker, so 13:05:09 and 01:05:09 both print as
        // 01:05:09.
        String strDateFormat = "hh:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String formattedDate = sdf.format(date);

        Log.i("Util", "CurrentDate: " + formattedDate);
        return formattedDate;
    }

    public static String getReminingTime() {
        // 12-hour time with the locale's AM/PM marker, such as 01:05 PM in an English locale; it
        // is also printed to standard output.
        SimpleDateFormat s = new SimpleDateFormat("hh:mm aaa");
        String format = s.format(new Date()).toString();
        System.out.println(format);
        return format;
    }

    /**
     * Returns the current date formatted as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * Only logs the country code of the primary locale and returns nothing; getCountryCode returns
     * a value instead.
     */
    public static void getLocaleCountry(Context context) {
        String countryCode;

// API 24 and up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }

// API 23 and lower
        else {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }

        Log.e("TAG","Default country = "+countryCode);
    }

    public static String getDate(long milliSeconds ){
        // Create a DateFormatter object for displaying date in specified format.
        Calendar.getInstance().getTimeZone();
        // Month abbreviation, day and 24-hour time in the default time zone, with no year.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss");
        Date date = new Date(milliSeconds);
        return formatter.format(date);
    }

    public static String getsTime(long milliSeconds){
        // Create a DateFormatter object for displaying date in specified format.
        Calendar.getInstance().getTimeZone();
        // 12-hour time with an AM/PM marker, in the default time zone.
        SimpleDateFormat sTime = new SimpleDateFormat("hh:mm aa");
        Date date = new Date(milliSeconds);
        return sTime.format(date);
    }

    public static String getDeviceUniqueId(Context context) {
        // Returns the platform's ANDROID_ID secure setting for this device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceIpAddress(Context context) {
        String actualIpAddress = null;

        // Try to get Wi-Fi IP Address first
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo(TYPE_WIFI) returns null on devices without Wi-Fi; those fall through to
        // the interface address below.
        NetworkInfo wifiInfo = connectivityManager != null
                ? connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
        if (wifiInfo != null && wifiInfo.isConnected()) {
            actualIpAddress = getWifiIp(context);
        }

        // if Wi-Fi not available, try to get running network interface IP
        if (TextUtils.isEmpty(actualIpAddress)) {
            actualIpAddress = getNetworkInterfaceIpAddress();
        }

        return !TextUtils.isEmpty(actualIpAddress) ? actualIpAddress : "127.0.0.1";
    }

    public static String getWifiIp(Context context) {
        WifiManager mWifiManager =
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
            // The int holds the address with its first octet in the lowest byte, so the bytes are
            // read from low to high: 0x0101A8C0 gives C0, A8, 01, 01, which is 192.168.1.1.
            // Masking after each shift drops any sign-extended bits.
            int ip = mWifiManager.getConnectionInfo().getIpAddress();
            return ((ip & 0xFF) + "." +
                    ((ip >>= 8) & 0xFF) + "." +
                    ((ip >>= 8) & 0xFF) + "." +
                    ((ip >>= 8) & 0xFF));
        }
        // Null when Wi-Fi is off or the service is missing, which lets getDeviceIpAddress fall
        // back to the interface scan.
        return null;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order; any exception, a
     * null enumeration included, is logged and null is returned.
     */
    public static String getNetworkInterfaceIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress =
                     networkInterface.getInetAddresses();
                     enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        String ipAddress = inetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(ipAddress)) {
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", "getLocalIpAddress", ex);
        }
        return null;
    }

    public static String getCountryCode(Context context) {
        // Reads the configuration's single locale field rather than the locale list; the result
        // can be an empty string when the locale has no country.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getNetWorkProvidedCountryCode(Context context) {
        // Country ISO code of the mobile network, as reported by the telephony service.
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getNetworkCountryIso();
    }

    /**
     * Unlike getNetworkInterfaceIpAddress, accepts any non-loopback address, so it can return an
     * IPv6 address if that one comes first; returns null when nothing is found or on error.
     */
    public static String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Current IP", e.toString());
        }
        return null;
    }

    public static String getFirebaseToken(){
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Same locale switch as PreferenceUtils.LanguageToLoad, but through the static context, which
     * must already be set by constructing a Utils or this throws NullPointerException.
     */
    public static void LanguageToLoad(String country)
    {
        Locale locale = new Locale(country);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // updating locale
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Keeps only the first whitespace-separated token, parses it as hh:mm:ss and reformats it as
     * hh:mm with an AM/PM marker. Parsing is lenient by default, so 14:30:00 followed by other
     * text becomes 02:30 PM in an English locale. An unparseable token returns null, and blank
     * input throws from nextToken before any parsing.
     */
    public static String convertTimeAMPM(String time) {
        StringTokenizer ss= new StringTokenizer(time);
        String modtime = ss.nextToken();
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa");
        Date date = null;
        try {
             date = sdf.parse(modtime);
             System.out.println("Time Display: "+displayFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? null : displayFormat.format(date);
    }
    /**
     * Parses the whole input as a date followed by 12-hour time, then returns it reformatted with
     * an AM/PM marker, or null if parsing fails. Blank input still throws NoSuchElementException
     * from nextToken first.
     */
    public static String convertDateTimeAMPM(String datettime) {
        StringTokenizer ss= new StringTokenizer(datettime);
        String modtime = ss.nextToken();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
        Date date = null;
        String aa = null;
        try {
            date = sdf.parse(datettime);
            aa = displayFormat.format(date);
            System.out.println("Time Display: "+displayFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return aa;
    }
}
