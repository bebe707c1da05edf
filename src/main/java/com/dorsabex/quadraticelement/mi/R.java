package com.dorsabex.quadraticelement.mi;

/**
 * Wrapper class for the resources of an Android application.
 *
 * Exposes resources by category and resource name. A resource belongs to a category if it is satisfied by that name, for example
 * string resources belong to the category "string".
 *
 */
public final class R {
    private R() {
    }


    public static final class mipmap {
        public static final int ic_launcher = 0x7f070000;
        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f080011;

        public static final int done = 0x7f08001a;

        public static final int go = 0x7f08001e;

        public static final int next = 0x7f080024;

        public static final int search = 0x7f08002d;

        public static final int send = 0x7f08002e;

        private string() {
        }
    }



}
