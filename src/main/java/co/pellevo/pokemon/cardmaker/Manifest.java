package co.pellevo.pokemon.cardmaker;

/**
 * Expose manifest constants for Java use.
 */
public final class Manifest {
    /**
     * Permission names are prefixed with the app package, as in the value below.
     */
    public static final class permission {
        /**
         * Permission required to receive Google Cloud Messages.
         */
        public static final String C2D_MESSAGE="co.pellevo.pokemon.cardmaker.permission.C2D_MESSAGE";

    }
}
