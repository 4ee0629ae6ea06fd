// Replacement for Fragmentation's Fragmentation (global settings): only the builder the app calls. The stack-view
// debug overlay is not part of this replacement, so the settings are only kept.
package me.yokeyword.fragmentation;

public class Fragmentation {

    public static final int NONE = 0;

    private static volatile Fragmentation INSTANCE;

    private final boolean debug;
    /**
     * The mode is only stored; with any mode other than NONE, Fragmentation itself shows a
     * floating stack-view overlay.
     */
    private final int mode;

    Fragmentation(FragmentationBuilder builder) {
        debug = builder.debug;
        mode = builder.mode;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    static boolean isDebug() {
        return INSTANCE != null && INSTANCE.debug;
    }

    public static class FragmentationBuilder {
        private boolean debug;
        private int mode = NONE;

        public FragmentationBuilder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            INSTANCE = new Fragmentation(this);
            return INSTANCE;
        }
    }
}
