/*
 * Holds a map view state as a center point, a latitude/longitude pair and a zoom level. Only the
 * latitude/longitude pair can be read from outside, through getLatlng and its two getters.
 */
package com.netease.bimdesk.data.entity;

public class BimData {
            private CenterBean center;
            /**
             * lat : 39.91488908
             * lng : 116.40387397
             */

            private LatlngBean latlng;
            private double zoom;

        public LatlngBean getLatlng() {
            return latlng;
        }

        /**
         * Has no accessors, so its coordinates cannot be read through this class.
         */
        public static class CenterBean {
                private double lat;
                private double lng;
            }

            public static class LatlngBean {
                private double lat;
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }


    }
