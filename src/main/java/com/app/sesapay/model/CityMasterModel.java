/*
 * Gson parses the city list reply into this class: a top-level response and message plus
 * city_list. Each City carries its id, name, state id and country id, all as strings.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityMasterModel {

    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no city_list key; an empty JSON array gives an empty list.
     */
    @SerializedName("city_list")
    private List<City> cityList;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<City> getCityList() {
        return cityList;
    }

    /**
     * Static, so Gson can create entries without an enclosing CityMasterModel instance.
     */
    public static class City {

        @SerializedName("city_id")
        private String city_id;
        @SerializedName("city_name")
        private String city_name;
        @SerializedName("state_id")
        private String state_id;
        @SerializedName("country_id")
        private String country_id;

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getState_id() {
            return state_id;
        }

        public String getCountry_id() {
            return country_id;
        }
    }
}
