/*
 * Holds mutable static strings for the server base addresses and a default latitude and longitude
 * kept as text.
 */
package com.app.sesapay.util;

public class AppConstants {

   public static String  BaseURL = "https://payments.example/admin/SesaPay_CustomerAppApi_Controller/";
   public static String  imageBaseURL = "https://payments.example/admin/";

    public static String lat="14.651816";
    public static String lon="-16.246622";

}
