/*
 * Groups the enums for a font's style, weight and kerning, and a family known by its name.
 * Families are equal when their names are, so they work as map or set keys.
 */
package com.calnolio.document.attribute;

public final class Font {
    private Font() { }

    public enum Style { NORMAL, ITALIC }

    public enum Weight { NORMAL, BOLD }

    public enum Kerning { NORMAL, NONE }

    /**
     * A font family, by name.
     */
    public static final class Family {
        private final String name;

        public Family(String name) {
            this.name = name;
        }

        public String name() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Family && ((Family) o).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }
}
