package uk.co.senab.photoview;

/**
 * Class containing references to project resource
 */
public final class R {
    private R() {}

    /**
     * String resources
     */
    public static final class string {
        private string() {
        }

        public static final int hello_world = 2131689977;
    }

    /**
     * Dimension resources
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 2131165258;
        public static final int activity_vertical_margin = 2131165259;
    }
}
