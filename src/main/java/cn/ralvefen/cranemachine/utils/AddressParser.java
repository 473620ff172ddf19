/*
 * Loads the province, city and area lists from the bundled JSON asset once with Gson and keeps
 * them in a static field that every caller shares.
 */
package cn.ralvefen.cranemachine.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/** Reads the province/city/district tree shipped in assets/address.json. */
public class AddressParser {
    private static List<Province> sProvinces;

    public static class Province {
        public String name;
        public List<City> city;
    }

    public static class City {
        public String name;
        public List<String> area;
    }

    /**
     * Synchronized so only one thread parses the asset. On a read or parse failure it returns a
     * fresh empty list without caching it, so the next call tries the asset again.
     */
    public static synchronized List<Province> getProvinces(Context context) {
        if (sProvinces == null) {
            try (Reader in = new InputStreamReader(context.getAssets().open("address.json"), "UTF-8")) {
                sProvinces = new Gson().fromJson(in, new TypeToken<List<Province>>() {
                }.getType());
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
        return sProvinces;
    }
}
