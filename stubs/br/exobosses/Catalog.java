package br.exobosses;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the bosses mod's catalog: its elements by index. */
public final class Catalog {
    public static final class Element {
        public final String id;

        public Element(String id) { this.id = id; }
    }

    public static final List<Element> elements = new ArrayList<>();

    public static Element element(int index) { return elements.get(index); }
}
