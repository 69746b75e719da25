package co.pellevo.pokemon.cardmaker.models;

/**
 * One app of the "More Apps" list, read by Gson from the bundled JSON.
 */
public class MoreAppItem {
    private String name;
    private String packageName;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
