package com.dev.jahs.cocotvremote.dummy;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the episode list: id is the episode's clave, content its title.
 */
public class DummyContent {

    public static final List<DummyItem> ITEMS = new ArrayList<DummyItem>();

    public static class DummyItem {
        public final String id;
        public final String content;
        public final String details;

        public DummyItem(String id, String content, String details) {
            this.id = id;
            this.content = content;
            this.details = details;
        }

        public String getId() {
            return id;
        }
    }
}
