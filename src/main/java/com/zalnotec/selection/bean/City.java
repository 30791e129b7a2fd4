/*
 * Plain public-field model of a three-level region tree: a list of provinces, each with a code, a
 * name and cities, and each city with a code, a name and towns.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class City {

    public List<ProvinceList> ProvinceList;

    public static class ProvinceList {

        public String ProvinceCode;
        public String ProvinceName;
        public List<CityList> CityList;

        public static class CityList {

            public String CityCode;
            public String CityName;
            public List<TownList> TownList;

            public static class TownList {

                public String TownCode;
                public String TownName;

            }
        }
    }
}
