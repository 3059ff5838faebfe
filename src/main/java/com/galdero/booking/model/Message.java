/*
 * Plain value object for an outgoing message, made of a to string, a collapseKey and a Data
 * payload of name, type, farmId, image, body and title. All fields are private and set only in the
 * constructors, with no getters, so nothing in this class reads them back.
 */
package com.galdero.booking.model;

public class Message {
    private String to;
    private String collapseKey;
    private Data data;

    /**
     * Stores its three arguments as given, without null checks.
     */
    public Message(String to, String collapseKey, Data data) {
        this.to = to;
        this.collapseKey = collapseKey;
        this.data = data;
    }

    public static class Notification {
        private String body;
        private String title;

        public Notification(String body, String title) {
            this.body = body;
            this.title = title;
        }

    }

    public static class Data{
        private String name;
        private String type;
        private String farmId;
        private String image;
        private String body;
        private String title;

        /**
         * Takes six Strings in the order name, type, farmId, image, body, title; because every
         * type matches, swapped arguments still compile.
         */
        public Data(String name, String type, String farmId, String image, String body, String title) {
            this.name = name;
            this.type = type;
            this.farmId = farmId;
            this.image = image;
            this.body = body;
            this.title = title;
        }
    }
}
